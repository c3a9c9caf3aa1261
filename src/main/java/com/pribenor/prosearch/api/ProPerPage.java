package com.pribenor.prosearch.api;

/**
 * 페이징 정보. -1 은 링크 없음.
 */
public class ProPerPage {
	
	private int firstPage = -1;		// 처음 페이지 시작번호
	private int before = -1;		// 이전 페이지 시작번호
	private int next = -1;			// 다음 페이지 시작번호
	private int bundleBefore = -1;	// 이전 묶음 시작번호
	private int bundleNext = -1;	// 다음 묶음 시작번호
	private int lastPage = -1;		// 마지막 페이지 시작번호
	private int pageCount = 0;		// 현재 묶음의 페이지 수
	private int totalPgCount = 0;	// 총 페이지 수
	private int curPageNumber = 0;	// 현재 페이지 번호
	private String [][] pages = new String[0][2];	// {페이지 번호, 시작번호 또는 현재 페이지는 -1}
	
	public int getFirstPage() {
		return firstPage;
	}
	public void setFirstPage(int firstPage) {
		this.firstPage = firstPage;
	}
	public void setBefore(int before) {
		this.before = before;
	}
	public void setNext(int next) {
		this.next = next;
	}
	public int getBundleBefore() {
		return bundleBefore;
	}
	public void setBundleBefore(int bundleBefore) {
		this.bundleBefore = bundleBefore;
	}
	public int getBundleNext() {
		return bundleNext;
	}
	public void setBundleNext(int bundleNext) {
		this.bundleNext = bundleNext;
	}
	public void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}
	public int getPageCount() {
		return pageCount;
	}
	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}
	public void setTotalPgCount(int totalPgCount) {
		this.totalPgCount = totalPgCount;
	}
	public void setCurPageNumber(int curPageNumber) {
		this.curPageNumber = curPageNumber;
	}
	public String[][] getPages() {
		return pages;
	}
	public void setPages(String[][] pages) {
		this.pages = pages;
	}

}
