package com.torsazo.itv.data;

/** One question of the help page and its answer. */
public class Faq {

	public String question;
	public String answer;

	public Faq(String question, String answer) {
		this.question = question;
		this.answer = answer;
	}
}
