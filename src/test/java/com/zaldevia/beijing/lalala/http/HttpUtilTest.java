/*
 * Checks that three failure paths of HttpUtil.doGet each end in onReqFail on the main thread: an
 * HTTP 404, a JSONException thrown from onReqSuccess, and a refused connection. Answer records
 * what its callback received and on which thread. get starts one request and waits until either
 * field is set.
 */
package com.zaldevia.beijing.lalala.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.zaldevia.beijing.myapp.fragment.AppTestBase;
import com.zaldevia.beijing.newsapi.NewsApiServer;

import org.json.JSONException;
import org.junit.Test;

public class HttpUtilTest extends AppTestBase {

    static class Answer implements ReqCallback<Object> {
        String result, error;
        /**
         * throwJson makes onReqSuccess throw after recording the thread, so the error text must
         * come from doGet's catch.
         */
        boolean onMain, throwJson;

        @Override
        public void onReqSuccess(Object result) throws JSONException {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            if (throwJson) {
                throw new JSONException("bad answer");
            }
            this.result = result.toString();
        }

        @Override
        public void onReqFail(String errorMsg) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            error = errorMsg;
        }
    }

    private Answer get(String url, boolean throwJson) {
        Answer answer = new Answer();
        answer.throwJson = throwJson;
        HttpUtil.doGet(null, url, answer);
        // waitUntil idles the main looper, which is what lets the posted callback run at all.
        waitUntil(url, () -> answer.result != null || answer.error != null);
        assertTrue(answer.onMain);
        return answer;
    }

    /** Each failure reaches onReqFail on the main thread with a message. */
    @Test
    public void failuresReachOnReqFail() throws Exception {
        Answer notFound = get("http://api.beijing2022.cn/news/nothing", false);
        assertNull(notFound.result);
        assertTrue(notFound.error, notFound.error.contains("404"));
        assertTrue(get("http://api.beijing2022.cn/news/index-tab", true).error.contains("bad answer"));
        // Starting and stopping a server leaves a local address with no listener, so the request
        // is refused.
        NewsApiServer down = NewsApiServer.start(0, NewsApiServer.defaultData());
        down.stop();
        // Left set on purpose; AppTestBase's @Before resets beijing.api for the next test.
        System.setProperty("beijing.api", down.base());
        Answer refused = get("http://api.beijing2022.cn/news/index-tab", false);
        assertNull(refused.result);
        // e.toString() begins with the exception class, java.net.ConnectException, which contains
        // "Connect".
        assertTrue(refused.error, refused.error.contains("Connect"));
    }
}
