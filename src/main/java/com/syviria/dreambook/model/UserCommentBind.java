/*
 * Pairs an integer ID with a string client ID. The empty constructor leaves them 0 and null for
 * setters to fill, and the other constructor sets both at once.
 */
package com.syviria.dreambook.model;

public class UserCommentBind{

	private int BPCId;
	private String BPClientId;
	
		public UserCommentBind() {
        }

        public UserCommentBind(int BPCId, String BPClientId) {
			this.BPCId = BPCId;
			this.BPClientId = BPClientId;
		}

		public int getBPCId() {
			return BPCId;
		}
		public void setBPCId(int bPCId) {
			this.BPCId = bPCId;
		}
		public String getBPClientId() {
			return BPClientId;
		}
		public void setBPClientId(String bPClientId) {
			this.BPClientId = bPClientId;
		}
	
}
