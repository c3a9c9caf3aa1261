package com.pribenor.prosearch.api;

public class ProSearchProperties {
	
	static String ES_SEARCH_IP = "127.0.0.1";	// Elasticsearch 서버 IP
	static int ES_SEARCH_PORT = 9200;			// Elasticsearch 서버 Port
	
	/**
	 * Comma splits list entries; slash splits a field from its weight or sort order, as in
	 * TITLE/10.
	 */
	public static final String SPECIAL_CHAR_COMMA = ",";
	public static final String SPECIAL_CHAR_SLASH = "/"; 
	public static final String SPECIAL_CHAR_DOT = "."; 
	
	// 배열의 칼럼 번호
	public static final int INDEX_NAME = 0;			// 인덱스명
	public static final int TYPE_NAME = 1;			// 타입명
	public static final int ALIAS_NAME = 2;			// 인덱스 별칭
	public static final int SEARCH_FIELD = 3;		// 검색필드/가중치 - ex) TITLE/10,CONTENT/30
	public static final int INCLUDE_FIELD = 4;		// Include 필드명
	public static final int EXCLUDE_FIELD = 5;		// Exclude 필드명
	public static final int HIGHLIGHT_FIELD = 6;	// 하이라이팅 필드명
	public static final int PAGE_INFO = 7;			// 출력 페이지 정보 - ex) 0,10
	public static final int SORT_FIELD = 8;			// 정렬필드 - ex) TIMESTAMP/DESC,RANK/DESC
	public static final int NEST_SEARCH_FIELD = 9;	// 중첩검색필드명
	public static final int DATE_RANGE = 10;		// 날짜 범위 - ex) 2000.01.01~2030.12.30 or 20000101~20301230
	public static final int INDEX_VIEW_NAME = 11;  	// 인덱스명 alias
	public static String[] INDEX_LIST = {"news"}; // {인덱스1, 인덱스2, 인덱스3}
	
	
	public String[][] SEARCH_INDEX_SETS = null;	
	
	
	public ProSearchProperties() {
		// Each row holds one index's settings in 12 columns, read by the position constants above;
		// keep blank columns as empty strings so later positions stay aligned.
		SEARCH_INDEX_SETS = new String[][] {
				{"news","doc","","TITLE/10,CONTENT/30","DOCID,TITLE,CONTENT,DATE,SOURCE","","CONTENT","0,10","RANK/DESC,DATE/DESC","","","뉴스"},
				};
		
	}

}
