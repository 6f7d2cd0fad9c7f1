/*
 * Drives the PublicityInfo singleton: a stack of breadcrumb labels joined with ";", plus one saved
 * copy used by restoreBreadCrumb. The instance is shared across tests, so setUp empties both the
 * stack and the saved copy first.
 */
package br.org.fenletix.guiauol.util;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

import java.util.Stack;

/**
 * The ads breadcrumb as the menus and category screens drive it.
 */
public class PublicityInfoTest {

	private PublicityInfo mInfo;

	@Before
	public void setUp() {
		mInfo = PublicityInfo.getInstance();
		mInfo.clearBreadCrumb();
		mInfo.saveBreadCrumb(null);
	}

	@Test
	public void buildsPathFromLabels() {
		mInfo.addPathToBreadCrumb("Bares");
		mInfo.addPathToBreadCrumb("Por bairro");
		// A blank label is not pushed, so size stays 2.
		mInfo.addPathToBreadCrumb("  ");
		assertEquals(2, mInfo.size());
		assertEquals("Bares;Por bairro", mInfo.getBreadCrumbString());

		mInfo.popBreadCrumb();
		assertEquals("Bares", mInfo.getBreadCrumbString());
		mInfo.clearBreadCrumb();
		// Popping an empty breadcrumb does not throw and leaves "".
		mInfo.popBreadCrumb();
		assertEquals("", mInfo.getBreadCrumbString());
	}

	@Test
	public void restoresThePathSavedBeforeGoingDeeper() {
		mInfo.addPathToBreadCrumb("Restaurantes");
		// The category screen keeps a copy, goes deeper, then saves the copy for the way back.
		Stack<String> copy = mInfo.getBreadCrumb();
		copy.push("only in the copy");
		assertEquals(1, mInfo.size());
		copy.pop();
		mInfo.addPathToBreadCrumb("Japonês");
		assertEquals("Restaurantes;Japonês", mInfo.getBreadCrumbString());
		mInfo.saveBreadCrumb(copy);

		mInfo.addPathToBreadCrumb("Lista");
		// Restoring replaces the current stack with the saved copy, dropping both "Japonês" and
		// "Lista".
		mInfo.restoreBreadCrumb();
		assertEquals("Restaurantes", mInfo.getBreadCrumbString());
		assertEquals(1, mInfo.size());
	}
}
