package com.telrezo.checkin.models.signin;

import com.telrezo.checkin.models.BaseResponse;

/**
 * The reset reply carries only status, code and message.
 */
public class ForgotPasswordResponse extends BaseResponse {
}
