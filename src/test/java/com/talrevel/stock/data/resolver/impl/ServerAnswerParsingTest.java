package com.talrevel.stock.data.resolver.impl;

import com.talrevel.stock.data.entity.CommonData;
import com.talrevel.stock.data.entity.FundAccountResponse;
import com.talrevel.stock.data.entity.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Server answers turned into the entities screens read: the login answer, a Gson-mapped account answer, a status answer. */
@RunWith(RobolectricTestRunner.class)
public class ServerAnswerParsingTest {

    @Test
    public void loginAnswerGivesTokenAndUserOrNullWhenUnusable() {
        UserData u = UserDataParseUtil.getUserResultData("{\"message\":\"ok\",\"result\":\"1\",\"usertoken\":\"tk9\","
                + "\"user\":{\"ID\":\"77\",\"UserName\":\"Wu\",\"Type\":\"2\"}}");
        assertEquals("1", u.getResult());
        assertEquals("tk9", u.getUserToken());
        assertEquals("77", u.getUserId());
        assertEquals("Wu", u.getUserName());
        assertEquals("2", u.getUserType());

        UserData failed = UserDataParseUtil.getUserResultData("{\"message\":\"wrong code\",\"result\":\"0\"}");
        assertEquals("0", failed.getResult());
        assertEquals("wrong code", failed.getMessage());
        assertEquals("", failed.getUserToken());

        assertNull("missing message", UserDataParseUtil.getUserResultData("{\"result\":\"1\",\"usertoken\":\"x\"}"));
        assertNull("offline answer", UserDataParseUtil.getUserResultData("null"));
        assertNull("cut answer", UserDataParseUtil.getUserResultData("{\"message\":"));
    }

    @Test
    public void accountAnswerMapsRenamedKeysAndKeepsMissingListsEmpty() {
        FundAccountResponse r = DefaultDataParseUtil.parseFundAccount("{\"result\":1,\"incomeSum\":\"-12.5\",\"fundcode\":\"F1\","
                + "\"hint\":[\"a\",\"b\"],\"delegateData\":[{\"DelegateID\":\"d1\",\"DelegateAmount\":\"300\"}]}");
        assertEquals(1, r.getResult());
        assertEquals("-12.5", r.getProfitLoss());
        assertEquals("F1", r.getFundCode());
        assertEquals("\na\nb", r.getHint());
        assertEquals("d1", r.getDelegateList().get(0).getDelegateID());
        assertEquals("300", r.getDelegateList().get(0).getDelegateAmount());
        assertTrue(r.getAccountDataList().isEmpty());
        assertTrue(r.getFundPositionItemDataList().isEmpty());

        FundAccountResponse err = DefaultDataParseUtil.parseFundAccount("{\"result\":0,\"code\":401,\"message\":\"login expired\"}");
        assertEquals(401, err.getCode());
        assertEquals("login expired", err.getMessage());
        assertEquals("", err.getHint());
        assertTrue(err.getDelegateList().isEmpty());

        assertNull(DefaultDataParseUtil.parseFundAccount("null"));
        assertNull(DefaultDataParseUtil.parseFundAccount("<html>502</html>"));
    }

    @Test
    public void statusAnswerSucceedsOnlyOnSuccess() {
        CommonData fail = CommonResolver.parseStatusResult("{\"status\":\"fail\",\"info\":\"no funds\"}");
        assertFalse(fail.isSuccessBoo());
        assertEquals("no funds", fail.getInfo());
        assertTrue(CommonResolver.parseStatusResult("{\"status\":\"success\"}").isSuccessBoo());
        assertFalse(CommonResolver.parseStatusResult("{\"info\":\"x\"}").isSuccessBoo());
        assertNull(CommonResolver.parseStatusResult(""));
        assertFalse(CommonResolver.isSuccess("null"));
    }
}
