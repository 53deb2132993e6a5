/*
 * Lists question and answer pairs: each row is inflated from the question layout and bound from
 * the QuestionAnswer at its position, showing the question text and either the answer or a dash.
 * There is no click handling, so a listener set on the base class is never called here.
 */
package com.telrezo.checkin.ui.adaptors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.telrezo.checkin.R;
import com.telrezo.checkin.models.registrationdetail.QuestionAnswer;
import com.telrezo.checkin.utils.ValidationUtils;

import java.util.ArrayList;

public class QuestionListAdaptor extends BaseAdaptor
{
    public QuestionListAdaptor(Context context, ArrayList<?> data)
    {
        this.context=context;
        this.mDataset = data;
    }

    @NonNull
    @Override
    public BaseAdaptor.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.questionlist_item,parent,false);
        QuestionAnswer_ViewHolder questionAnswer_viewHolder = new QuestionAnswer_ViewHolder(itemView);
        return questionAnswer_viewHolder;
    }

    @Override
    public void onBindViewHolder(BaseAdaptor.ViewHolder holder, int position) {
        QuestionAnswer_ViewHolder questionAnswer_viewHolder = (QuestionAnswer_ViewHolder)holder;
        // The cast requires every element to be a QuestionAnswer.
        QuestionAnswer dataModel=(QuestionAnswer)mDataset.get(position);
        questionAnswer_viewHolder.text_question.setText(dataModel.getQuestion());
        // Answers that isNullorEmpty flags show "-", so a blank answer still shows a visible mark
        // instead of an empty line.
        if(ValidationUtils.isNullorEmpty(dataModel.getAnswer()))
        {
            questionAnswer_viewHolder.text_answer.setText("-");
        }
        else
        {
            questionAnswer_viewHolder.text_answer.setText(dataModel.getAnswer());
        }
    }

    class QuestionAnswer_ViewHolder extends ViewHolder
    {
        public QuestionAnswer_ViewHolder(View view) {
            super(view);
        }

        @BindView(R.id.text_question)
        TextView text_question;

        @BindView(R.id.text_answer)
        TextView text_answer;
    }
}
