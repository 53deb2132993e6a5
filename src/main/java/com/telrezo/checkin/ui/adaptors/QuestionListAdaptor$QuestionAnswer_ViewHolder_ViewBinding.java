/*
 * Links the two text views of a question row to the holder's fields and clears them again. Lookups
 * fail with an exception naming the field when the row layout lacks either id; unbind nulls the
 * target first, so a second call throws.
 */
package com.telrezo.checkin.ui.adaptors;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrezo.checkin.R;

public class QuestionListAdaptor$QuestionAnswer_ViewHolder_ViewBinding implements Unbinder {
  private QuestionListAdaptor.QuestionAnswer_ViewHolder target;

  @UiThread
  public QuestionListAdaptor$QuestionAnswer_ViewHolder_ViewBinding(
      QuestionListAdaptor.QuestionAnswer_ViewHolder target, View source) {
    this.target = target;

    target.text_question = Utils.findRequiredViewAsType(source, R.id.text_question, "field 'text_question'", TextView.class);
    target.text_answer = Utils.findRequiredViewAsType(source, R.id.text_answer, "field 'text_answer'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionListAdaptor.QuestionAnswer_ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text_question = null;
    target.text_answer = null;
  }
}
