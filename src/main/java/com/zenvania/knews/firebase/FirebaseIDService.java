package com.zenvania.knews.firebase;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.gson.Gson;
import com.zenvania.knews.KnewsApplication;
import com.zenvania.knews.helper.AppJsonRequest;
import com.zenvania.knews.util.CommonUtils;

import org.json.JSONObject;

/**
 * Keeps the latest FCM token stored locally and posts it to the device registration endpoint
 * whenever it changes.
 */
public class FirebaseIDService extends FirebaseInstanceIdService {
    private static final String TAG = "FirebaseIDService";
    private AppJsonRequest appJsonRequest;

    /**
     * Called if InstanceID token is updated. This may occur if the security of
     * the previous token had been compromised. Note that this is called when the InstanceID token
     * is initially generated so this is where you would retrieve the token.
     */
    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d("Refreshed", String.valueOf(refreshedToken));
        Log.e(TAG, "Fire base id called and fire base token >>>>>>>>>>>>> " + refreshedToken);

        // A blank or missing token is neither stored nor sent, so the stored "device_token" keeps
        // its previous value in that case.
        if (null != refreshedToken && refreshedToken.trim().length() != 0) {
            // Save device token to shared preference for future reference
            CommonUtils.saveStringPreferencesString(getApplicationContext(), "device_token", refreshedToken);

            // Register the device token with the server in background
            callWebServiceOfDeviceToken(refreshedToken);
        } else {
            Log.e(TAG, "Device token is null or empty >>>>>>>>>>>>>>>> ");
        }

        // Runs on every refresh, including when the token is null or empty, so the hook must
        // tolerate a null argument.
        sendRegistrationToServer(refreshedToken);
    }

    /**
     * Hook for sending the device token to the server; currently does nothing.
     *
     * @param token device token to communicate with device for push.
     */
    private void sendRegistrationToServer(String token) {
    }

    /**
     * Call web service of device token.
     *
     * @param token device token
     */
    private void callWebServiceOfDeviceToken(String token) {
        Log.e("gettockennn",""+token);
        try {
            // The body carries the token and a fixed type of "1" as strings.
            JSONObject paramObject = new JSONObject();
            paramObject.put("token", token);
            paramObject.put("type", "1");

            log("Request : " + new Gson().toJson(paramObject));
            appJsonRequest = new AppJsonRequest(Request.Method.POST, "http://203.0.113.10/api/deviceRegister", paramObject,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            log("response" + response.toString());
                            Gson gson = new Gson();
                            String json = gson.toJson(response);
                            log("response from network " + json);
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            Log.e("error",error.toString());
                        }
                    });
            // Each attempt may wait up to 120000 ms; with one retry a failing registration can
            // take several minutes before the error listener runs.
            int socketTimeout = 120000;//2 min
            // One retry means at most two attempts in total; the backoff multiplier stretches the
            // timeout for the retry.
            RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            appJsonRequest.setRetryPolicy(policy);

            // The request is queued asynchronously, so this method returns before any response;
            // success or failure is only logged by the listeners.
            KnewsApplication.getInstance().addToRequestQueue(appJsonRequest, "Home News");
        } catch (Exception e) {
            e.printStackTrace();
            // Only failures while building or queueing the request reach here; network errors go
            // to the error listener instead and show nothing to the user.
            showToast("Error in connecting to server.");
        }
    }

    /**
     * Print log messages for static analysis of services.
     *
     * @param message message to be printed in log.
     */
    private void log(String message) {
        Log.e(TAG, "DEBUG MESSAGE : " + message);
    }

    /**
     * Method to show toast.
     *
     * @param message message to be shown.
     */
    private void showToast(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }
}
