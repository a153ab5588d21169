/*
 * Checks three small helpers. ToastUtils reuses one Toast and only swaps its text. FadeAnimations
 * hands out a fresh 300 ms alpha animation from 0 to 1 on each call. TextChecker treats null and
 * whitespace-only text as blank, and treats valid as the opposite of blank.
 */
package com.tortavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.animation.AlphaAnimation;
import android.view.animation.Transformation;
import android.widget.Toast;

import com.tortavo.anim.FadeAnimations;
import com.tortavo.callback.TextChecker;
import com.tortavo.util.ToastUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void aSecondToastReplacesTheTextOfTheFirst() {
        ToastUtils.showToast("first");
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("first", ShadowToast.getTextOfLatestToast());
        ToastUtils.showToast("second");
        // Same instance: the second call changes the text of the toast already shown instead of
        // making a new one.
        assertSame(toast, ShadowToast.getLatestToast());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fadeInGoesFromTransparentToOpaqueIn300Ms() {
        AlphaAnimation fadeIn = FadeAnimations.createFadeIn();
        // A new object per call, so starting one fade never moves another.
        assertNotSame(fadeIn, FadeAnimations.createFadeIn());
        assertEquals(300, fadeIn.getDuration());
        Transformation transformation = new Transformation();
        // With start fixed at 0, time 0 is the first frame and time 300 the last, so the alphas
        // are exact and the tolerance can be zero.
        fadeIn.setStartTime(0);
        fadeIn.getTransformation(0, transformation);
        assertEquals(0f, transformation.getAlpha(), 0f);
        fadeIn.getTransformation(300, transformation);
        assertEquals(1f, transformation.getAlpha(), 0f);
    }

    @Test
    public void blankTextIsNullOrWhitespace() {
        TextChecker checker = new TextChecker();
        assertTrue(checker.isBlankText(null));
        assertTrue(checker.isBlankText(" \t"));
        assertFalse(checker.isBlankText("a"));
        // A single space is not valid, in line with the whitespace rule for blank.
        assertFalse(checker.isValidText(" "));
        assertTrue(checker.isValidText("a"));
    }
}
