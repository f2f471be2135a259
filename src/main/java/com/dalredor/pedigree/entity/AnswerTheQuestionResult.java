/*
 * Holds the list of question entities returned after answering; it starts empty, but the setter
 * may replace it with null.
 */
package com.dalredor.pedigree.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题返回结果
 */

public final class AnswerTheQuestionResult {

    private List<AskEntity> askList = new ArrayList<>();

    public List<AskEntity> getAskList(){
        return askList;
    }

    public void setAskList(List<AskEntity> _askList){
        askList = _askList;
    }

}
