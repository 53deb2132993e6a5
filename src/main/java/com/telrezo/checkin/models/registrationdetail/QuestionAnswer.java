/*
 * Pairs one registration question with the answer given to it; both are strings that read as ""
 * when the reply omits them.
 */
package com.telrezo.checkin.models.registrationdetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class QuestionAnswer implements Serializable {

    @SerializedName("question")
    @Expose
    public String question = "";

    @SerializedName("answer")
    @Expose
    public String answer = "";

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}
