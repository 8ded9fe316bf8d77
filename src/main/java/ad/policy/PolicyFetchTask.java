/*
 * Sends the policy request asynchronously and hands the send time to PolicyFetchCallback, which
 * uses it both for latency stats and for scheduling this same task again.
 */
package ad.policy;

import okhttp3.Request;

final class PolicyFetchTask implements Runnable {

    final PolicyManager manager;

    PolicyFetchTask(PolicyManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        Request request = AdHttpClient.newRequestBuilder()
                                      .url("https://ss.service.example/cn/cf").build();
        long requestStamp = System.currentTimeMillis();
        PolicyFetchCallback callback = new PolicyFetchCallback(this, requestStamp);
        AdHttpClient.initClient();
        AdHttpClient.client.newCall(request).enqueue(callback);
    }
}
