// Stand-in for the OTP input view library (com.otpview), which no registry here serves. The
// listener of OTPTextView (obfuscated in the first commit as h6.c_2: a() and b(String)).
package com.otpview;

public interface OTPListener {
    /** The typed digits changed. */
    void onInteractionListener();

    /** Every box is filled; otp holds the digits typed. */
    void onOTPComplete(String otp);
}
