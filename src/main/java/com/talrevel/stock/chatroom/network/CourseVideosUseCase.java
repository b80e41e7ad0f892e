/*
 * Loads one page of a course's videos and, on the first page only, the course detail as well, then
 * reports both through the use case callback. execute builds each request through
 * fetchCourseDetail and fetchCourseVideos. Each of these fills a KeyValueRequest with the session
 * token and action fields, sends it with NetworkClient2 and parses the string reply left on the
 * same request object. The page number goes from RequestValues into the request and back out in
 * ResponseValues, so the caller can tell which page a list belongs to. Any exception ends in
 * onError instead of onSuccess.
 */
package com.talrevel.stock.chatroom.network;

import com.talrevel.stock.chatroom.model.entity.VideoEntity;
import com.talrevel.stock.data.entity.CourseDetailResponse;
import com.talrevel.stock.data.entity.CourseVideoMoreResponse;
import com.talrevel.stock.data.entity.KeyValueData;
import com.talrevel.stock.data.manager.UserSessionManager;
import com.talrevel.stock.data.resolver.impl.CommonResolver;
import com.talrevel.stock.exception.ApplicationException;
import com.talrevel.stock.exception.ApplicationTimeOutException;
import com.talrevel.stock.network.NetworkClient2;
import com.talrevel.stock.request.KeyValueRequest;

import java.util.ArrayList;
import java.util.List;

public class CourseVideosUseCase extends UseCase<CourseVideosUseCase.RequestValues, CourseVideosUseCase
        .ResponseValues> {

    /**
     * Sends the "getcourse" action for one course id and parses the reply string into a
     * CourseDetailResponse with CommonResolver.fromJson4. Any network or parse exception
     * propagates to execute.
     */
    private CourseDetailResponse fetchCourseDetail(final String courseId) throws Exception {
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("action", "getcourse"));
        keyValueDataList.add(new KeyValueData("courseid", courseId));
        KeyValueRequest kvRequest = new KeyValueRequest(367, keyValueDataList);
        NetworkClient2.sendPacket(kvRequest);
        String result = (String) kvRequest.getData();

        return CommonResolver.fromJson4(result, CourseDetailResponse.class);
    }

    /**
     * Requests one page of videos with a fixed page size of 20. For page 3 the fields carry
     * curpage "3" and pagesize "20". Returns the list from the parsed reply, or null when parsing
     * yields no response object.
     */
    private List<VideoEntity> fetchCourseVideos(final int page, final String courseId)
            throws Exception {
        List<KeyValueData> keyValueDataList = new ArrayList<>();
        keyValueDataList.add(new KeyValueData("userToken", UserSessionManager.getUserTokenOrDevice()));
        keyValueDataList.add(new KeyValueData("action", "getcoursevideo"));
        keyValueDataList.add(new KeyValueData("courseid", courseId));
        keyValueDataList.add(new KeyValueData("curpage", page + ""));
        keyValueDataList.add(new KeyValueData("pagesize", 20 + ""));
        KeyValueRequest kvRequest = new KeyValueRequest(397, keyValueDataList);
        NetworkClient2.sendPacket(kvRequest);
        // The reply is read from the request object that sendPacket was given, so the send must
        // come first.
        String result = (String) kvRequest.getData();
        CourseVideoMoreResponse courseVideoMoreResponse = CommonResolver.fromJson4
                (result, CourseVideoMoreResponse.class);
        if (courseVideoMoreResponse != null) {
            return courseVideoMoreResponse.getCoursevideoData();
        }

        return null;
    }

    @Override
    protected void execute(RequestValues requestValues) {
        try {
            // fetch course
            CourseDetailResponse courseDetailResponse = null;
            // Course detail is fetched only for page 1. Later pages leave it null in the response,
            // so callers must keep the detail from the first page.
            if (requestValues.getPage() == 1) {
                courseDetailResponse = fetchCourseDetail(requestValues.getCourseId());
            }
            // 课程列表
            List<VideoEntity> videoEntities = fetchCourseVideos(requestValues.getPage(),
                    requestValues.getCourseId());

            // After onSuccess the method returns so onError is not also fired. With no callback
            // set, control falls through to the onError check, which also does nothing.
            if (getCallback() != null) {
                // The video list may be null when the reply could not be parsed, and this still
                // counts as success.
                getCallback().onSuccess(new ResponseValues(courseDetailResponse,
                        videoEntities, requestValues.getPage()));
                return;
            }


        } catch (ApplicationException e) {
            e.printStackTrace();

        } catch (ApplicationTimeOutException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached after any caught exception, including a failure in the detail fetch, which stops
        // the video fetch from running at all.
        if (getCallback() != null) {
            getCallback().onError();
        }

    }

    public static class RequestValues implements UseCase.RequestValues {
        //分页
        private int page;
        //课程id
        private String courseId;

        public RequestValues(int page, String courseId) {
            this.page = page;
            this.courseId = courseId;
        }

        public String getCourseId() {
            return courseId;
        }

        public int getPage() {
            return page;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setPage(int page) {
            this.page = page;
        }
    }

    /**
     * pager echoes the requested page number rather than anything read from the reply.
     */
    public static class ResponseValues implements UseCase.ResponseValues {
        private List<VideoEntity> videos;
        private int pager;
        private CourseDetailResponse courseDetail;

        public ResponseValues(CourseDetailResponse courseDetail, List<VideoEntity> videos, int pager) {
            this.courseDetail = courseDetail;
            this.videos = videos;
            this.pager = pager;
        }

        public List<VideoEntity> getVideos() {
            return videos;
        }

        public int getPager() {
            return pager;
        }

        public CourseDetailResponse getCourseDetail() {
            return courseDetail;
        }

        public void setVideos(List<VideoEntity> videos) {
            this.videos = videos;
        }

        public void setPager(int pager) {
            this.pager = pager;
        }

        public void setCourseDetail(CourseDetailResponse courseDetail) {
            this.courseDetail = courseDetail;
        }
    }
}
