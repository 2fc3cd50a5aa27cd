/*
 * Offers a lazily created shared instance through get(), like the other request helpers in this
 * package.
 */
package com.talvonex.agent.udp;

import org.solsalin.util.RequestParams;

public class TextUdp {
	private static TextUdp udp;
	public TextUdp() {
	}
	public static TextUdp get(){
		if (udp==null){
			udp=new TextUdp();
		}
		return udp;
	}	
	
	//测试
	public void asdsa(){
		RequestParams params=new RequestParams();
	}
}
