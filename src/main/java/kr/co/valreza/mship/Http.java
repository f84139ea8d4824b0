/*
 * Wraps one HTTP request that runs on an AsyncTask, and subclasses shape it by overriding the
 * empty hooks. open() first calls send(postData) so a subclass can fill in the form fields. If
 * send returns false, onAttachFailed runs and no request is made. The background task writes the
 * fields as a urlencoded body for POST, reads the reply as EUC-KR text and passes it to onLoad on
 * the UI thread. On a non-200 status or an exception it reports through publishProgress instead,
 * which calls onConnectionFailed or onError and cancels the task, so onLoad is then skipped.
 */
package kr.co.valreza.mship;

import android.os.AsyncTask;
import android.os.Bundle;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Http {
    private final String method;
    private final String url;
    private final Bundle postData = new Bundle();
    /**
     * The outer instance, through which the inner task calls the overridable hooks.
     */
    private final Http http = this;

    public Http(String method, String url) {
        this.method = method;
        this.url = url;
    }
    /**
     * Defaults the method to GET.
     */
    public Http(String url) {
        this("GET", url);
    }

    // 설명 : 지정된 URL을 연다.
    public void open() {
        // send receives this instance's own postData bundle, so anything a subclass puts there is
        // what the task writes. Returning false stops the request before any connection is opened.
        if(send(postData))
            new AsyncTaskHttp().execute();
        else
            onAttachFailed();
    }

    // 설명 : postData에 들어갈 필드 Key와 그에 해당하는 Value를 넣는다.
    protected boolean send(Bundle postData) { return true; }

    // 설명 : 지정된 URL이 모두 열린 후에 수행되는 이벤트
    protected void onLoad(String code)   { }

    // 설명 : send 실패시 수행된다.
    protected void onAttachFailed()      { }
    // 설명 : 접속에 실패했을 경우 수행되는 이벤트
    protected void onConnectionFailed(int responseCode)   { }

    // 설명 : 문자열을 읽어들이다 에러가 났을 때
    protected void onError()             { }

    // 설명 : URL 접속을 위한 AsyncTask
    private final class AsyncTaskHttp extends AsyncTask<Void, Integer, String> {
        private final String boundary = "<<<__ClubPortal_MultipartFormData__>>>";
        private HttpURLConnection urlConnection;

        @Override
        public String doInBackground(Void... params) {
            String data = "";
            try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                urlConnection.setRequestMethod(method);
                // 20000 ms applies to connecting only; no read timeout is set here.
                urlConnection.setConnectTimeout(20000);
                urlConnection.setDefaultUseCaches(false);
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);

                // 설명 : POST인 경우에 전송할 데이터가 있으면 입력한다.
                if(method.equals("POST")) {
                    urlConnection.setRequestProperty("Connection", "Keep-Alive");
                    urlConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded");
                    DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
                    String amp = "";
                    for (String key : postData.keySet()) {
                        dos.writeBytes(amp + key + "=" + postData.getString(key));
                        amp = "&";
                    }
                    // Emptied after writing, so fields apply to a single request and a reused
                    // instance sends nothing unless send fills them again.
                    postData.clear();
                    dos.flush();
                    dos.close();
                }

                // 설명 : 응답코드가 200(성공)이 아닌 경우
                if(urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A first value of -1 marks failure, and the second carries the status, so a
                    // 404 ends up in onConnectionFailed(404).
                    publishProgress(-1, urlConnection.getResponseCode());
                    return data;
                }

                InputStreamReader reader = new InputStreamReader(urlConnection.getInputStream(), "euc-kr");
                BufferedReader rd = new BufferedReader(reader);
                StringBuilder sb = new StringBuilder();
                String str = "";
                // The first pass appends the initial empty string, then each line is appended with
                // its line break dropped, so "a\nb" becomes "ab".
                do {
                    sb.append(str);
                } while((str = rd.readLine()) != null);
                rd.close();
                reader.close();
                urlConnection.disconnect();
                data = sb.toString();
            } catch(Exception e) {
                // A second value of -1 sends any exception, including a failed read, to onError.
                publishProgress(-1, -1);
            } finally {
                if(urlConnection != null) urlConnection.disconnect();
            }
            return data;
        }

        @Override
        public void onProgressUpdate(Integer... result) {
            // Runs on the UI thread and picks the hook from the two published values.
            if(result[0] == 0) {
                http.onAttachFailed();
            } else if(result[1] != -1) {
                http.onConnectionFailed(result[1]);
            } else {
                http.onError();
            }
            // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so onLoad is
            // not called after a reported failure.
            this.cancel(true);
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // onLoad receives the whole response body as one string.
            onLoad(result);
        }
    }
}
