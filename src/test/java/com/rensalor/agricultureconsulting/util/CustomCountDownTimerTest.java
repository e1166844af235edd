package com.rensalor.agricultureconsulting.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomCountDownTimerTest {

	private String text;
	private boolean color;

	private CustomCountDownTimer timer(String format) {
		return new CustomCountDownTimer(60 * 60 * 1000, 1000, format) {
			@Override
			public void onTickCallBackTo(String strTime, String hour, String minute, boolean changeColor, String strShow) {
				text = strTime;
				color = changeColor;
			}

			@Override
			public void onFinish() {
			}
		};
	}

	@Test
	public void formatsTheRemainingTimeAndFlagsTheLastTwoMinutes() {
		CustomCountDownTimer seconds = timer("秒");
		seconds.onTick(59 * 1000);
		assertEquals("59秒", text);
		assertTrue(color);

		CustomCountDownTimer minutes = timer("ms");
		minutes.onTick(75 * 60 * 1000 + 5 * 1000);
		assertEquals("<html>剩余 <font size=\"3\" color=\"#F65C00\">75</font> 分 <font size=\"3\" color=\"#F65C00\">05</font> 秒</html>", text);
		assertFalse(color);

		timer("hm").onTick(90 * 60 * 1000);
		assertTrue(text.contains(">1</font> 小时") && text.contains(">30</font> 分"));
	}
}
