/*
 * Declares a room fragment that inherits all behaviour from RoomFragment, adding nothing.
 */
package com.talrevel.stock.chatroom.ui.text_live;

public class AguRoomFragment extends RoomFragment {
}
