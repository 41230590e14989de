/*
 * Extends BaseResponse and declares only the nested Info type, which holds the latest version,
 * release notes, an enforce_update flag and an update URL.
 */
package com.vellevan.ewalking.pro.model.net;

/**
 *  app 版本相关
 * */
public class CheckVersionResponse extends BaseResponse {
	
	/**
	 * Info is an inner, non-static class, so creating one needs an enclosing CheckVersionResponse
	 * instance.
	 */
	public class Info {
		private String lastest_version;
		private String release_notes;
		private int enforce_update;
		private String update_url;

		
		public String getLastest_version() {
			return lastest_version;
		}
		public void setLastest_version(String lastest_version) {
			this.lastest_version = lastest_version;
		}
		public String getRelease_notes() {
			return release_notes;
		}
		public void setRelease_notes(String release_notes) {
			this.release_notes = release_notes;
		}
		public int getEnforce_update() {
			return enforce_update;
		}
		public void setEnforce_update(int enforce_update) {
			this.enforce_update = enforce_update;
		}
		public String getUpdate_url() {
			return update_url;
		}
		public void setUpdate_url(String update_url) {
			this.update_url = update_url;
		}
		
	}
	
	

}
