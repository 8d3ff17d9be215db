// Stand-in for Twitter Kit (twitter-core): answers account/verify_credentials for the session's
// user from that user's stand-in account (com.belridex.stubs.SignInStandIn.twitter); without a
// matching session it answers 401 as Twitter would.
package com.twitter.sdk.android.core;

import com.belridex.stubs.SignInStandIn;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {

    private final TwitterSession session;

    TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return (includeEntities, skipStatus, includeEmail) -> {
            SignInStandIn.Account user = SignInStandIn.twitter;
            if (session == null || user.id == null || !user.id.equals(session.userId)) {
                return new AnsweredCall<>(Response.<User>error(401, ResponseBody.create(MediaType.parse("application/json"),
                        "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}")));
            }
            return new AnsweredCall<>(Response.success(new User(user.id, user.name,
                    Boolean.TRUE.equals(includeEmail) ? user.email : null, user.avatarUrl, user.city)));
        };
    }

    /** A call whose answer is already known. */
    private static final class AnsweredCall<T> implements Call<T> {

        private final Response<T> response;
        private boolean executed, canceled;

        AnsweredCall(Response<T> response) {
            this.response = response;
        }

        @Override
        public synchronized Response<T> execute() throws IOException {
            if (executed) throw new IllegalStateException("Already executed.");
            executed = true;
            if (canceled) throw new IOException("Canceled");
            return response;
        }

        @Override
        public void enqueue(retrofit2.Callback<T> callback) {
            // This stub runs the callback on the caller's thread before enqueue returns, unlike
            // Retrofit, which runs the call in the background and calls back later.
            try {
                callback.onResponse(this, execute());
            } catch (IOException e) {
                callback.onFailure(this, e);
            }
        }

        @Override
        public synchronized boolean isExecuted() {
            return executed;
        }

        @Override
        public synchronized void cancel() {
            canceled = true;
        }

        @Override
        public synchronized boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<T> clone() {
            return new AnsweredCall<>(response);
        }

        @Override
        public Request request() {
            throw new UnsupportedOperationException("a stand-in call sends no HTTP request");
        }
    }
}
