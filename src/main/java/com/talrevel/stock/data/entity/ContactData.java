/*
 * Mutable holder for contact-invitation data: a list of Contact entries plus one contact's name,
 * number, two tip texts, an invitation icon and an invitation text. Every accessor reads or writes
 * one field directly, with no checks, copies or defaults, so unset fields stay null. Contact is a
 * non-static inner class, so each instance is tied to an enclosing ContactData object.
 */
package com.talrevel.stock.data.entity;

import java.util.List;

public class ContactData {


    /**
     * 联系人列表
     */
    private List<Contact> contactList;
    /**
     * 联系人名字
     */
    private String contactName;
    /**
     * 联系人电话号码
     */
    private String contactNum;
    /**
     * 联系人描述1
     */
    private String contactTip1;
    /**
     * 联系人描述2
     */
    private String contactTip2;
    /**
     * 邀请的icon
     */
    private String invitationIcon;
    /**
     * 邀請文本
     */
    private String invitationText;

    /**
     * Returns the same list object passed to setContactList, or null if it was never set; changes
     * made through it affect this object's state.
     */
    public List<Contact> getContactList() {
        return contactList;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNum() {
        return contactNum;
    }

    public String getContactTip1() {
        return contactTip1;
    }

    public String getContactTip2() {
        return contactTip2;
    }

    public String getInvitationIcon() {
        return invitationIcon;
    }

    public String getInvitationText() {
        return invitationText;
    }

    /**
     * Stores the caller's list by reference without copying; a null argument sets the list back to
     * null.
     */
    public void setContactList(List<Contact> contactList) {
        this.contactList = contactList;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNum(String contactNum) {
        this.contactNum = contactNum;
    }

    public void setContactTip1(String contactTip1) {
        this.contactTip1 = contactTip1;
    }

    public void setContactTip2(String contactTip2) {
        this.contactTip2 = contactTip2;
    }

    //联系人电话号码
    public void setContectNum(String contactNum) {
        // Assigns the argument to contactNum, the same field setContactNum sets, so both setters
        // share one stored value and whichever runs last decides the number.
        this.contactNum = contactNum;
    }


    public void setInvitationIcon(String invitationIcon) {
        this.invitationIcon = invitationIcon;
    }

    public void setInvitationText(String invitationText) {
        this.invitationText = invitationText;
    }

    /**
     * 邀请的联系人
     */

    public class Contact {
        /**
         * 联系人的头像
         */
        private String logoPhotoUrl;
        /**
         * 联系人姓名
         */
        private String name;
        /**
         * 新的的标记
         */
        private String newSign;
        /**
         * 联系人的id
         */
        private String relationID;
        /**
         * 关联用户的名称
         */
        private String relationUserName;
        /**
         * 状态
         */
        private String state;

        /**
         * Because Contact is a non-static inner class, creating one requires an existing
         * ContactData, as in outer.new Contact(); its fields are plain strings returned as stored
         * and null until set.
         */
        public String getLogoPhotoUrl() {
            return logoPhotoUrl;
        }

        public String getName() {
            return name;
        }

        public String getNewSign() {
            return newSign;
        }

        public String getRelationID() {
            return relationID;
        }

        public String getRelationUserName() {
            return relationUserName;
        }

        public String getState() {
            return state;
        }

        public void setLogoPhotoUrl(String logoPhotoUrl) {
            this.logoPhotoUrl = logoPhotoUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNewSign(String newSign) {
            this.newSign = newSign;
        }

        public void setRelationID(String relationID) {
            this.relationID = relationID;
        }

        public void setRelationUserName(String relationUserName) {
            this.relationUserName = relationUserName;
        }

        /**
         * State is kept as a free-form string; no set of allowed values is checked here.
         */
        public void setState(String state) {
            this.state = state;
        }
    }
}
