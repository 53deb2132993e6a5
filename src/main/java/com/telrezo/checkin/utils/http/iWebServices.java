/*
 * Declares the Retrofit endpoints of the check-in API, which HttpUtils turns into the live
 * service. Paths carry no leading slash, so each one resolves beneath the base URL's path rather
 * than at the host root. Request bodies and responses are converted with the Gson converter
 * configured in HttpUtils. Each method returns a Call that sends nothing until it is executed or
 * enqueued.
 */
package com.telrezo.checkin.utils.http;

import com.telrezo.checkin.models.VersionUpdateResponse;
import com.telrezo.checkin.models.eventlist.EventList;
import com.telrezo.checkin.models.eventlist.EventRegistrationResponse;
import com.telrezo.checkin.models.registrationdetail.RegistrationDetailResponse;
import com.telrezo.checkin.models.signin.ForgotPassword;
import com.telrezo.checkin.models.signin.ForgotPasswordResponse;
import com.telrezo.checkin.models.signin.SignIn;
import com.telrezo.checkin.models.signin.SignInResponse;
import com.telrezo.checkin.models.signin.SignInWithFB;
import com.telrezo.checkin.models.ticket.ValidateTicketResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface iWebServices {

    @POST("users/login")
    Call<SignInResponse> userLogin(@Body SignIn signIn);

    @POST("users/loginfacebook")
    Call<SignInResponse> userLoginWithFB(@Body SignInWithFB signInWithFB);

    @GET("checkin")
    Call<ValidateTicketResponse> checkin(@Query("ticket") String ticket);

    @GET("events")
    Call<EventList> getFilteredEventsList(@Query("status") String status);

    /**
     * Retrofit substitutes the event id into the path and URL-encodes it.
     */
    @GET("events/{eventId}/registrations_list")
    Call<EventRegistrationResponse> getEventRegistrationList(@Path("eventId") String eventId);

    @GET("registrations/{registrationId}/detail")
    Call<RegistrationDetailResponse> getEventRegistrationDetails(@Path("registrationId") String registrationId);

    @POST("users/forgotpassword")
    Call<ForgotPasswordResponse> forgotPassword(@Body ForgotPassword forgotPassword);

    /**
     * The query string is fixed in the path, so every call sends the same parameter.
     */
    @GET("mversion?type=2")
    Call<VersionUpdateResponse> checkAppVersion();

}
