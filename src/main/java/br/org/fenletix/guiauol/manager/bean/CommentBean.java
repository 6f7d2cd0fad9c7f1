package br.org.fenletix.guiauol.manager.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the comments of a subject: the comments and the cursor of the next page.
 */
public class CommentBean {

	private String mNextPage = null;
	private String mRandom = null;
	private List<CommentItemBean> mComments = new ArrayList<CommentItemBean>();

	/**
	 * @return the cursor of the next page, or null when none was received
	 */
	public String getNextPage() {
		return mNextPage;
	}

	/**
	 * @param nextPage - the cursor of the next page; an empty cursor means there is none
	 */
	public void setNextPage(String nextPage) {
		this.mNextPage = nextPage == null || nextPage.isEmpty() ? null : nextPage;
	}

	/**
	 * @param random - the "random" value the comment service returns with the page
	 */
	public void setRandom(String random) {
		this.mRandom = random;
	}

	/**
	 * @return the live, mutable list of comments; empty until a list is set
	 */
	public List<CommentItemBean> getComments() {
		return mComments;
	}

	/**
	 * Keeps the given list itself, so it must be mutable: later pages are appended to it.
	 * 
	 * @param comments - the comments of the page
	 */
	public void setComments(List<CommentItemBean> comments) {
		this.mComments = comments;
	}
}
