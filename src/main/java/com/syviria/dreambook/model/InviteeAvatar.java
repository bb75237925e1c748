/*
 * Bean with a single logo string, read and written through plain accessors.
 */
package com.syviria.dreambook.model;

/**
 * 被邀请好友的头像。
 */
public class InviteeAvatar {
    private String inviteeLogo;

    public String getInviteeLogo() {
        return inviteeLogo;
    }

    public void setInviteeLogo(String inviteeLogo) {
        this.inviteeLogo = inviteeLogo;
    }
}
