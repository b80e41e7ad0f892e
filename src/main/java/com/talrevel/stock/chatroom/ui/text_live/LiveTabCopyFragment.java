/*
 * Live tab fragment that adds nothing to LiveTabFragment's behavior.
 */
package com.talrevel.stock.chatroom.ui.text_live;

public class LiveTabCopyFragment extends LiveTabFragment{
}
