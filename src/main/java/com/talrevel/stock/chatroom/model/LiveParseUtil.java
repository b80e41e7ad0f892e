package com.talrevel.stock.chatroom.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.talrevel.stock.chatroom.model.entity.CommResponse;
import com.talrevel.stock.chatroom.model.entity.Course;
import com.talrevel.stock.chatroom.model.entity.LiveRoomEntity2;
import com.talrevel.stock.chatroom.model.entity.TextCourse;
import com.talrevel.stock.chatroom.model.entity.TextRmdLiveData;
import com.talrevel.stock.chatroom.model.entity.UserCourse;
import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.entity.ADLinkData;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Reads the live and course responses, each a CommResponse envelope around its payload.
 * Empty or malformed text gives null.
 */
public class LiveParseUtil {

    private static final Gson GSON = new Gson();

    private static <T> CommResponse<T> parse(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static <T> T dataOf(CommResponse<T> response) {
        return response == null ? null : response.getData();
    }

    public static CommResponse<LiveRoomEntity2> parseLiveRoom(String json) {
        return parse(json, new TypeToken<CommResponse<LiveRoomEntity2>>() {
        }.getType());
    }

    public static List<VideoEntity> parseLiveRmdData(String json) {
        CommResponse<List<VideoEntity>> response = parse(json, new TypeToken<CommResponse<List<VideoEntity>>>() {
        }.getType());
        return dataOf(response);
    }

    public static List<TextRmdLiveData.DataEntity> parseLiveTextRmdData(String json) {
        CommResponse<List<TextRmdLiveData.DataEntity>> response = parse(json, new TypeToken<CommResponse<List<TextRmdLiveData.DataEntity>>>() {
        }.getType());
        return dataOf(response);
    }

    public static List<ADLinkData> parseBanner(String json) {
        CommResponse<List<ADLinkData>> response = parse(json, new TypeToken<CommResponse<List<ADLinkData>>>() {
        }.getType());
        return dataOf(response);
    }

    public static CommResponse<UserCourse> parseUserCourses(String json) {
        return parse(json, new TypeToken<CommResponse<UserCourse>>() {
        }.getType());
    }

    public static CommResponse<List<UserCourse.Item>> parseMyWatchLives(String json) {
        return parse(json, new TypeToken<CommResponse<List<UserCourse.Item>>>() {
        }.getType());
    }

    public static CommResponse<VideoEntity> parseVideoInfo(String json) {
        return parse(json, new TypeToken<CommResponse<VideoEntity>>() {
        }.getType());
    }

    public static CommResponse<List<Course>> parseCourses(String json) {
        return parse(json, new TypeToken<CommResponse<List<Course>>>() {
        }.getType());
    }

    public static CommResponse<TextCourse> parseTextCourse(String json) {
        return parse(json, new TypeToken<CommResponse<TextCourse>>() {
        }.getType());
    }
}
