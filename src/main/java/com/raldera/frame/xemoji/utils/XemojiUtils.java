/*
 * Provides shared helpers for showing small emoji images from built-in drawables: dp/px
 * conversion, lazily cached set entities, a loader that downscales oversized image files, and
 * listener notification. getEmojiSet turns the "name,hex" pairs in classicEmoji2 into XemojiEntity
 * items whose uri getDrawableId later resolves to a resource id. The sets and the observer list
 * are static, so every caller in the process shares them. A change is announced through
 * notifyXemojiChanged, which calls each registered DataSetObserver.
 */
package com.raldera.frame.xemoji.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.raldera.frame.common.ValueUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class XemojiUtils {

	/**
	 * Matches one bracketed token made of ASCII letters, digits or CJK unified ideographs, the
	 * same shape as the labels after the comma in classicEmoji, for example "[OK]".
	 */
	public static final String classicMatch = "\\[[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]";
	public static final String classicMatchEmoji = "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]";
	public static final int XEMOJI_VERSION = 16;
	/**
	 * Pixel limit on either side of an image file; getXemojiFile downsamples a decode only when
	 * width or height goes past it.
	 */
	public static final int MAX_FAVORITE_XEMOJI_SIZE = 1024;
	public static final int MAX_RECENT = 21;
	public static final String SET_CLASSIC = "经典";
	public static final String ID_CLASSIC = "1";
	public static final String SET_EMOJI = "emoji";
	public static final String ID_EMOJI = "4";
	public static final int FAVORITE_FIXCOUNT = 8;
	
	// xemoji change listener
	public static final ArrayList<DataSetObserver> xemojiSetsObserver = new ArrayList<DataSetObserver>();

	/**
	 * Lazily built sets shared across all callers; each getter rebuilds its set whenever the
	 * cached one is null or holds no entries.
	 */
	private static XemojiSetEntity recentSet = null;
	private static XemojiSetEntity classicSet = null;
	private static XemojiSetEntity emojiSet = null;
	
	/**
	 * Adding 0.5f before the int cast rounds to nearest; with density 1.5, 15 dp gives 22.5 + 0.5
	 * = 23 px.
	 */
	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int px = (int) (dp * displayMetrics.density + 0.5f);
		return px;
	}

	/**
	 * Inverse of dpToPx with the same rounding; with density 1.5, 23 px gives 15.33 + 0.5, which
	 * truncates to 15 dp.
	 */
	public static int pxToDp(Context context, int px) {
		DisplayMetrics displayMetrics = context.getResources()
				.getDisplayMetrics();
		int dp = (int) (px / displayMetrics.density + 0.5f);
		return dp;
	}

	// 经典笑脸
	public static final String[] classicEmoji = new String[] { "f_static_1.png,[微笑]", "f_static_2.png,[大笑]", "f_static_3.png,[龇牙]", "f_static_4.png,[偷笑]", "f_static_5.png,[可爱]", "f_static_6.png,[亲亲]", "f_static_7.png,[抠鼻]",
			"f_static_8.png,[难过]", "f_static_9.png,[无聊]", "f_static_10.png,[惊讶]", "f_static_11.png,[疑问]", "f_static_12.png,[委屈]", "f_static_13.png,[害羞]", "f_static_14.png,[流汗]", "f_static_15.png,[不屑]",
			"f_static_16.png,[尴尬]", "f_static_17.png,[抓狂]", "f_static_18.png,[衰]", "f_static_19.png,[流泪]", "f_static_20.png,[可怜]", "f_static_21.png,[再见]", "f_static_22.png,[发怒]", "f_static_23.png,[鄙视]",
			"f_static_24.png,[鼓掌]", "f_static_25.png,[思考]", "f_static_26.png,[恶魔]", "f_static_27.png,[酷]", "f_static_28.png,[无奈]", "f_static_29.png,[敲打]", "f_static_30.png,[囧]", "f_static_31.png,[色]",
			"f_static_32.png,[金币]", "f_static_33.png,[奋斗]", "f_static_34.png,[不]", "f_static_35.png,[瞌睡]", "f_static_36.png,[咒骂]", "f_static_37.png,[闭嘴]", "f_static_38.png,[晕]", "f_static_39.png,[吐]",
			"f_static_40.png,[惊恐]", "f_static_41.png,[阴险]", "f_static_42.png,[差劲]", "f_static_43.png,[饿]", "f_static_44.png,[强]", "f_static_45.png,[弱]", "f_static_46.png,[勾引]", "f_static_47.png,[OK]",
			"f_static_48.png,[握手]", "f_static_49.png,[饭]", "f_static_50.png,[猪头]", "f_static_51.png,[蛋糕]", "f_static_52.png,[礼物]", "f_static_53.png,[爱心]", "f_static_54.png,[心碎]", "f_static_55.png,[玫瑰]",
			"f_static_56.png,[凋谢]", "f_static_57.png,[佩服]", "f_static_58.png,[爱你]", "f_static_59.png,[刀]", "f_static_60.png,[雷]", "f_static_61.png,[伤心]", "f_static_62.png,[唱歌]", "f_static_63.png,[白眼]",
			"f_static_64.png,[安慰]", "f_static_65.png,[拜托]", "f_static_66.png,[擦汗]", "f_static_67.png,[道歉]", "f_static_68.png,[飞吻]", "f_static_69.png,[恭喜]", "f_static_70.png,[左哼哼]", "f_static_71.png,[右哼哼]",
			"f_static_72.png,[凄凉]", "f_static_73.png,[糗]", "f_static_74.png,[生病]", "f_static_75.png,[吓]", "f_static_76.png,[耍酷]", "f_static_77.png,[谢谢]", "f_static_78.png,[嘘]", "f_static_79.png,[耶]",
			"f_static_80.png,[坏笑]", "f_static_81.png,[发呆]", "f_static_82.png,[打脸]", "f_static_83.png,[打瞌睡]", "f_static_84.png,[冷汗]", "f_static_85.png,[抱抱]", "f_static_86.png,[躺枪]", "f_static_87.png,[龟速]",
			"f_static_88.png,[卖萌]", "f_static_89.png,[哭笑不得]", "f_static_90.png,[调皮]", "f_static_91.png,[西瓜]", "f_static_92.png,[草莓]", "f_static_93.png,[橙子]", "f_static_94.png,[寿司]", "f_static_95.png,[啤酒]",
			"f_static_96.png,[咖啡]", "f_static_97.png,[花]", "f_static_98.png,[瓢虫]", "f_static_99.png,[蜻蜓]", "f_static_100.png,[闪电]", "f_static_101.png,[屎]", "f_static_102.png,[太阳]", "f_static_103.png,[星星]",
			"f_static_104.png,[羽毛球]", "f_static_105.png,[唇]", "f_static_106.png,[电脑]", "f_static_107.png,[月亮]", };

	/**
	 * Each entry is "drawable resource name,hexadecimal Unicode code point", split on the comma in
	 * getEmojiSet.
	 */
	public static final String[] classicEmoji2 = new String[] { "f_emoji_1,1f60a", "f_emoji_2,1f60c", "f_emoji_3,1f61a", "f_emoji_4,1f613", "f_emoji_5,1f630", "f_emoji_6,1f61d", "f_emoji_7,1f601",
			"f_emoji_8,1f61c", "f_emoji_9,263a", "f_emoji_10,1f609", "f_emoji_11,1f60d", "f_emoji_12,1f614", "f_emoji_13,1f604", "f_emoji_14,1f60f", "f_emoji_15,1f612", "f_emoji_16,1f633", "f_emoji_17,1f618",
			"f_emoji_18,1f62d", "f_emoji_19,1f631", "f_emoji_20,1f602", "f_emoji_21,1f4aa", "f_emoji_22,1f44a", "f_emoji_23,1f44d", "f_emoji_24,261d", "f_emoji_25,1f44f", "f_emoji_26,270c", "f_emoji_27,1f44e",
			"f_emoji_28,1f64f", "f_emoji_29,1f44c", "f_emoji_30,1f448", "f_emoji_31,1f449", "f_emoji_32,1f446", "f_emoji_33,1f447", "f_emoji_34,1f4af" };

	// 默认经典表情
	public static XemojiSetEntity getClassicSet(){
		// A cached set is reused only while it holds entries; the set built below gets an id, name
		// and uri but no entries.
		if(classicSet != null && classicSet.getXemojis().size() > 0 ){
			return classicSet;
		}
		
		classicSet = new XemojiSetEntity();
		classicSet.setId(ID_CLASSIC);
		classicSet.setSetname(SET_CLASSIC);
		classicSet.setUri("drawable://xemoji_classic");
		return classicSet;
	}
	
	public static XemojiSetEntity getEmojiSet(){
		if(emojiSet != null && emojiSet.getXemojis().size() > 0 ){
			return emojiSet;
		}

		emojiSet = new XemojiSetEntity();
		emojiSet.setId(ID_EMOJI);
		emojiSet.setSetname(SET_EMOJI);
		emojiSet.setUri("drawable://xemoji_classic");

		// Builds one entity per classicEmoji2 entry, in array order, into the set's list.
		for (String string : classicEmoji2) {
			XemojiEntity e = new XemojiEntity();
			e.setUid(ValueUtils.getUid());
			e.setUri("drawable://"+string.split(",")[0]);
			// The hex field is parsed as a code point; Character.toChars gives one char for 0x263A
			// and a surrogate pair for values above 0xFFFF such as 0x1F60A.
			e.setContent(new String(Character.toChars(Integer.parseInt(string.split(",")[1], 16))));
			e.setSetname(SET_EMOJI);
			e.setCount(0);
			e.setWidth(0);
			e.setHeight(0);
			e.setSize("");
			e.setMd5("");
			emojiSet.getXemojis().add(e);
		}
		return emojiSet;
	}

	// 限制图片大小
	private static File getXemojiFile(String resorcePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels, so the size
		// can be checked cheaply.
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(resorcePath, options);
		if (options.outWidth > MAX_FAVORITE_XEMOJI_SIZE || options.outHeight > MAX_FAVORITE_XEMOJI_SIZE) {
			// The scale is the larger side ratio; a 3000x1500 image gives max(2.93, 1.46) = 2.93,
			// which becomes inSampleSize 2 after the int cast.
			float s = Math.max(options.outWidth / (float) MAX_FAVORITE_XEMOJI_SIZE, options.outHeight / (float) MAX_FAVORITE_XEMOJI_SIZE);
			// A factor below 2 would leave the image unsampled, so 1500x800 (ratio 1.46) is raised
			// to 2.
			if (s < 2) {
				s = 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = (int) s;
			bitmap = BitmapFactory.decodeFile(resorcePath, options);
			// The downsampled copy is written as a PNG under the external storage directory, named
			// by the current time in milliseconds.
			String outFile = Environment.getExternalStorageDirectory() + "/ID/diskcache/" + System.currentTimeMillis() + ".png";
			try {
				FileOutputStream out = new FileOutputStream(outFile);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
				return new File(outFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only when writing the copy throws an IOException, so callers must handle a
			// null file.
			return null;
		}else{
			// Images within the limit are used in place, with no copy.
			return new File(resorcePath);
		}
	}
	
	/**
	 * Returns {width, height, byte length} for the file, reading only the image bounds for the
	 * first two values.
	 */
	private static int[] getXemojiWHS(File file) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		return new int[]{options.outWidth,options.outHeight,(int)file.length()};
	}
	
	// =========================== UI ===========================
	public static void displayXemoji(final ImageView imageView,final int dp, final XemojiEntity entity) {
		int width = imageView.getContext().getResources().getDisplayMetrics().widthPixels;
		float density = imageView.getContext().getResources().getDisplayMetrics().density;
		// The image comes only from the entity's uri; a uri that does not resolve gives id 0.
		imageView.setImageResource(getDrawableId(imageView.getContext(), entity.getUri()));
	}
	
	// =========================== util ===========================
	public static int getDrawableId(Context context,String location) {
		int drawableId = 0;
		if (location.startsWith("drawable://")) {
			String name = location.contains(".") ? location.substring("drawable://".length(), location.lastIndexOf(".")) : location.substring("drawable://".length());
			// getIdentifier returns 0 when no drawable of that name exists in the app package.
			drawableId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
		}
		return drawableId;
	}
	
	public static void notifyXemojiChanged(){
		for (DataSetObserver d : xemojiSetsObserver) {
			// Each observer's exception is caught so that one failing listener does not stop the
			// rest from being notified.
			try {
				d.onChanged();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void clearRecentSet() {
		// Empties the cached recent list in place, so holders of that list see it empty; a null or
		// already empty set is left untouched.
		if(recentSet != null && recentSet.getXemojis().size()>0 ){
			recentSet.getXemojis().clear();
		}
	}
}
