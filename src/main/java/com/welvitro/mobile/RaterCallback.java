/*
 * Receives each button's command string, plus the typed opinion and email.
 */
package com.welvitro.mobile;

public interface RaterCallback {
	public void onClick(String command);

	public void sendOpinion(String opinion);

	public void sendEmail(String email);
}
