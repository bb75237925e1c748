/*
 * Groups the data of one PK round: two RandomOpponent values, a PassThrough submit result and an
 * ExamTest question library model. It has only plain getters and setters with no checks, so each
 * field is null until its setter is called.
 */
package com.syviria.react.model;

import com.syviria.dreambook.model.ExamTest;
import com.syviria.dreambook.model.PassThrough;
import com.syviria.dreambook.model.RandomOpponent;

public class PkResult {

	/**
	 * Both this field and randomOpponentResult share the RandomOpponent type; only the accessor
	 * names tell them apart.
	 */
	private RandomOpponent mineResult;

	private RandomOpponent randomOpponentResult;

	private PassThrough submitResult;

	private ExamTest pkQuestionLibModel;

	public RandomOpponent getMineResult() {
		return mineResult;
	}

	public void setMineResult(RandomOpponent mineResult) {
		this.mineResult = mineResult;
	}

	public RandomOpponent getRandomOpponentResult() {
		return randomOpponentResult;
	}

	public void setRandomOpponentResult(RandomOpponent randomOpponentResult) {
		this.randomOpponentResult = randomOpponentResult;
	}

	public PassThrough getSubmitResult() {
		return submitResult;
	}

	public void setSubmitResult(PassThrough submitResult) {
		this.submitResult = submitResult;
	}

	public ExamTest getPkQuestionLibModel() {
		return pkQuestionLibModel;
	}

	public void setPkQuestionLibModel(ExamTest pkQuestionLibModel) {
		this.pkQuestionLibModel = pkQuestionLibModel;
	}
	
}
