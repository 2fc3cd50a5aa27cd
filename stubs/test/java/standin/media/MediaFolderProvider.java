/*
 * Stand-in for the device's media store (the "media" provider behind MediaStore.Images, .Video
 * and .Audio), which Robolectric does not have. It lists the image, video and audio files under one
 * folder (the setting "media.dir", or the folder given to register) as the media store's tables:
 * _id (older files get lower ids), _data, bucket_display_name (the parent folder's name),
 * date_modified (seconds), _size, mime_type and duration (ms). It takes the selections and sort
 * orders the app sends: "col is not null", "col=?" joined by "and", "col asc|desc" and a trailing
 * "limit N". Anything else is refused.
 */
package standin.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MediaFolderProvider extends ContentProvider {

    public static final String AUTHORITY = "media";
    public static final String SETTING = "media.dir";

    private static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "webp", "bmp", "heic");
    private static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "mov");
    private static final List<String> AUDIOS = Arrays.asList("mp3", "m4a", "aac", "wav", "amr", "ogg", "flac");
    private static final String[] COLUMNS = {"_id", "_data", "bucket_display_name", "date_modified", "_size", "mime_type", "duration"};

    private File folder;

    /** Registers the provider for the "media" authority over folder (null: the setting). */
    public static MediaFolderProvider register(File folder) {
        MediaFolderProvider provider = Robolectric.setupContentProvider(MediaFolderProvider.class, AUTHORITY);
        if (folder == null) {
            String dir = System.getProperty(SETTING, "");
            if (!dir.isEmpty() && !dir.startsWith("${")) folder = new File(dir);
        }
        provider.folder = folder;
        return provider;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> kinds = kinds(uri);
        List<File> files = new ArrayList<>();
        if (folder != null) collect(folder, kinds, files);
        // Ids follow age, oldest first, as a media store that scanned the files in that order.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int c = Long.compare(a.lastModified(), b.lastModified());
                return c != 0 ? c : a.getPath().compareTo(b.getPath());
            }
        });
        List<Object[]> rows = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            File f = files.get(i);
            String ext = extension(f);
            // The type is the kind's prefix plus the lower-case extension, so a .jpg file gives
            // image/jpg and a .mp3 file audio/mp3, where the platform media store records
            // image/jpeg and audio/mpeg.
            String mime = (IMAGES.contains(ext) ? "image/" : VIDEOS.contains(ext) ? "video/" : "audio/") + ext;
            // The _id is the file's place in this query's age order, counted from 1, so a file
            // added with an older time renumbers every newer one, while the platform media store
            // keeps a row's id for as long as the row stays in its database.
            rows.add(new Object[]{(long) (i + 1), f.getPath(), f.getParentFile().getName(),
                    f.lastModified() / 1000, f.length(), mime, IMAGES.contains(ext) ? 0L : duration(f)});
        }
        rows = where(rows, selection, selectionArgs);
        int limit = order(rows, sortOrder);

        String[] columns = projection == null ? COLUMNS : projection;
        int[] index = new int[columns.length];
        for (int c = 0; c < columns.length; c++) {
            index[c] = column(columns[c]);
        }
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int r = 0; r < rows.size() && r < limit; r++) {
            Object[] out = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) out[c] = rows.get(r)[index[c]];
            cursor.addRow(out);
        }
        return cursor;
    }

    private static List<String> kinds(Uri uri) {
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (path.contains("/images/")) return IMAGES;
        if (path.contains("/video/")) return VIDEOS;
        if (path.contains("/audio/")) return AUDIOS;
        throw new IllegalArgumentException("unknown media table " + uri);
    }

    private static void collect(File dir, List<String> kinds, List<File> out) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (f.isDirectory()) collect(f, kinds, out);
            else if (kinds.contains(extension(f))) out.add(f);
        }
    }

    private static String extension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    private static long duration(File f) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(f.getPath());
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0L : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    private static int column(String name) {
        for (int i = 0; i < COLUMNS.length; i++) {
            if (COLUMNS[i].equalsIgnoreCase(name.trim())) return i;
        }
        throw new IllegalArgumentException("no such column: " + name);
    }

    private static List<Object[]> where(List<Object[]> rows, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) return rows;
        int arg = 0;
        List<Object[]> kept = new ArrayList<>(rows);
        for (String term : selection.trim().split("(?i)\\s+and\\s+")) {
            String t = term.trim();
            List<Object[]> next = new ArrayList<>();
            if (t.toLowerCase(Locale.ROOT).endsWith(" is not null")) {
                int c = column(t.substring(0, t.length() - " is not null".length()));
                for (Object[] r : kept) if (r[c] != null) next.add(r);
            } else if (t.matches("\\w+\\s*=\\s*\\?")) {
                int c = column(t.substring(0, t.indexOf('=')));
                String value = args[arg++];
                for (Object[] r : kept) if (value.equals(String.valueOf(r[c]))) next.add(r);
            } else {
                throw new IllegalArgumentException("selection not understood: " + selection);
            }
            kept = next;
        }
        return kept;
    }

    /** Sorts rows in place and returns the row limit. */
    private static int order(List<Object[]> rows, String sortOrder) {
        if (sortOrder == null || sortOrder.trim().isEmpty()) return Integer.MAX_VALUE;
        String s = sortOrder.trim();
        int limit = Integer.MAX_VALUE;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)^(.*?)\\s+limit\\s+(\\d+)$").matcher(s);
        if (m.matches()) {
            s = m.group(1).trim();
            limit = Integer.parseInt(m.group(2));
        }
        String[] parts = s.split("\\s+");
        if (parts.length > 2 || (parts.length == 2 && !parts[1].matches("(?i)asc|desc"))) {
            throw new IllegalArgumentException("sort order not understood: " + sortOrder);
        }
        final int c = column(parts[0]);
        final boolean desc = parts.length == 2 && parts[1].equalsIgnoreCase("desc");
        Collections.sort(rows, new Comparator<Object[]>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Object[] a, Object[] b) {
                int r = ((Comparable<Object>) a[c]).compareTo(b[c]);
                return desc ? -r : r;
            }
        });
        return limit;
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every uri, where the platform media provider answers a MIME type for its
        // tables, such as vnd.android.cursor.dir/image for the images table.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are refused here, as delete and update below refuse them too, while the platform
        // media store takes inserts, updates and deletes from a caller that holds the needed
        // access.
        throw new UnsupportedOperationException("the media folder is read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media folder is read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the media folder is read-only");
    }
}
