package com.belravel.facebook;

public final class R {
	private R() {}
	
	public static final class string {
        public static final int facebook_app_id = 2132019629;
        public static final int facebook_client_token = 2132019630;
        
        private string() {}
    }
}
