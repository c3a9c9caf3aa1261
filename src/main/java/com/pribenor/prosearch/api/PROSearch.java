/*
 * Builds and runs Elasticsearch multi-search requests from per-index settings rows in
 * psProperties.SEARCH_INDEX_SETS, then reads hit counts and field values back and renders paging
 * links as HTML. doSearch stores the query text and calls searchRequest once per index name;
 * searchRequest combines the search fields, filters, paging, sort and highlight settings into a
 * SearchRequest, which is added to the shared multiSearchRequest, and msearch() sends it,
 * connecting through connection() when client is null. The result getters read
 * multiSearchResponse, whose items follow request order, so they only give data after a successful
 * msearch(). Diagnostic text collects in the debug, warn and error buffers, and debug and warn
 * text is kept only when isDebug is true. getPageAnchor computes the page bundle for an offset,
 * and writePage turns it into anchors that call doPaging with a start offset.
 */
package com.pribenor.prosearch.api;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.lucene.search.join.ScoreMode;
import org.elasticsearch.action.search.MultiSearchRequest;
import org.elasticsearch.action.search.MultiSearchResponse;
import org.elasticsearch.action.search.SearchRequest;
import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.client.RequestOptions;
import org.elasticsearch.client.RestClient;
import org.elasticsearch.client.RestClientBuilder;
import org.elasticsearch.client.RestHighLevelClient;
import org.elasticsearch.common.text.Text;
import org.elasticsearch.index.query.BoolQueryBuilder;
import org.elasticsearch.index.query.MatchAllQueryBuilder;
import org.elasticsearch.index.query.Operator;
import org.elasticsearch.index.query.QueryBuilder;
import org.elasticsearch.index.query.QueryBuilders;
import org.elasticsearch.index.query.RangeQueryBuilder;
import org.elasticsearch.index.query.TermsQueryBuilder;
import org.elasticsearch.search.SearchHit;
import org.elasticsearch.search.builder.SearchSourceBuilder;
import org.elasticsearch.search.fetch.subphase.highlight.HighlightBuilder;
import org.elasticsearch.search.fetch.subphase.highlight.HighlightField;
import org.elasticsearch.search.sort.FieldSortBuilder;
import org.elasticsearch.search.sort.ScoreSortBuilder;
import org.elasticsearch.search.sort.SortOrder;

public class PROSearch {
	
	/**
	 * Messages are appended with an HTML line break; warn and debug text is kept only in debug
	 * mode, while error text is always kept.
	 */
	private StringBuffer debugMsgBuffer = null;
	private StringBuffer errorMsgBuffer = null;
	private StringBuffer warnMsgBuffer = null;
	private boolean isDebug = false;
	
	/**
	 * searchTerms and dateRanges are created lazily by the and(...) overloads; createQuery reads
	 * them together with notSearchTerms.
	 */
	private Map<String, Set<Object>> searchTerms = null;
	private Map<String, Set<Object>> notSearchTerms = null;
	private List<ValueGroup> groups = null;
	private Set<String> nonEmptyFields = null;
	private Set<DateRange> dateRanges = null;
	@SuppressWarnings("unused")
	private String filter = null;
	/**
	 * Set by doSearch before any request is built; the empty string makes searchRequest use
	 * match_all.
	 */
	private String query = "";
	private boolean recencyBoost = false;
	private QueryBuilder queryBuilder = null;
	/**
	 * Created once per instance and only appended to, so requests accumulate across doSearch
	 * calls, and response items line up with this list by position.
	 */
	private MultiSearchRequest multiSearchRequest = null; 
	private MultiSearchResponse multiSearchResponse = null;
	public ProSearchProperties psProperties = null;
	/**
	 * Null until connection() runs; close() sets it back to null so the next msearch() reconnects.
	 */
	public RestHighLevelClient client = null;
	
	/**
	 * isDebug decides whether appendDebug and appendWARN record anything.
	 */
	public PROSearch(boolean isDebug){
		this.isDebug = isDebug;
		psProperties = new ProSearchProperties();
		debugMsgBuffer = new StringBuffer();
		errorMsgBuffer = new StringBuffer();
		warnMsgBuffer = new StringBuffer();
		multiSearchRequest = new MultiSearchRequest();
	}
	
	/**
	 * Leaves isDebug false, so only error messages are buffered.
	 */
	public PROSearch() {
		psProperties = new ProSearchProperties();
		debugMsgBuffer = new StringBuffer();
		errorMsgBuffer = new StringBuffer();
		warnMsgBuffer = new StringBuffer();
		multiSearchRequest = new MultiSearchRequest();
	}

	/*
	 * @param query
	 * @param String []esIndex
	 * */
	public boolean doSearch(String query, String []esIndex){
		
		// Each index gets an empty match list, so the filter branch in searchRequest adds nothing
		// for requests built here; the return value is msearch()'s, false when the client call
		// threw.
		this.query = query;
		SearchRequest searchRequest = null;
		for(int idx=0;idx<esIndex.length;idx++) {
			ArrayList<HashMap<String, Object>> matchList = new ArrayList<HashMap<String, Object>>();
			// searchRequest returns null when the index name is unknown or its field checks fail.
			searchRequest = searchRequest(esIndex[idx], matchList);
			multiSearchRequest.add(searchRequest);
		}
		return msearch();
	}
	
	public boolean checkSearchField(int idx, int fieldType, String fieldTypeName) {
		
		boolean isCheck = false;
		boolean ret = true;
		
		// idx must be a valid row; searchRequest only calls this after getIndexIdx returned
		// something other than -1.
		String fields = psProperties.SEARCH_INDEX_SETS[idx][fieldType];
		String []searchFieldList;
		searchFieldList = ProUtils.split(fields, ",");
		// An empty field list makes searchRequest skip the whole index.
		if(searchFieldList.length < 1) {
			appendWARN("[WARN]["+fieldTypeName+"]["+ProSearchProperties.INDEX_LIST[idx]+"] not setting !");
			return false;
		}
		
		isCheck = checkField(fieldTypeName, ProSearchProperties.INDEX_LIST[idx], searchFieldList, fieldType);
		if(isCheck ==true) {
			appendWARN("[WARN]["+fieldTypeName+"] ["+ProSearchProperties.INDEX_LIST[idx]+"]  is not exist.");
			return false;
		}
		return ret;
	}
	
	/**
	 * 필수 검색 항목 체크 (색인 이름 체크)
	 * 검색필드, 결과 필드
	 * @param msg
	 * @param indexName
	 * @param fields
	 * @return
	 */
	public boolean checkField(String msg, String indexName, String []fields, int item) {
		
		boolean isChecked = false;		
		// Every field that is null or absent from the configured column gets its own warning.
		for(int i=0;i<fields.length;i++) {
			if(fields[i] == null ||  checkValidationField(indexName, fields[i], item) == -1) {
				appendWARN("[WARN]["+msg+"] ["+indexName+"] '"+fields[i]+"' is not exist.");
				isChecked = false;
			}
		}
		return isChecked;
	}
	/**
	 * 해당 필드가 색인에 존재하는지 체크
	 * @param collectionName
	 * @param field
	 * @return
	 */
	public int checkValidationField(String collectionName, String field, int item) {
		// collectionName must be in INDEX_LIST, since a -1 from getIndexIdx would throw
		// ArrayIndexOutOfBoundsException on the next line.
		int idx = getIndexIdx(collectionName);
		String []fields = ProUtils.split(psProperties.SEARCH_INDEX_SETS[idx][item], ",");
		// Drops the boost suffix so that, for example, "TITLE/2" is compared as "TITLE".
		for(int x=0;x<fields.length;x++) {
			fields[x] = ProUtils.split(fields[x], "/")[0];
		}
		// checkField treats -1 from findArrayValue as a field that is not configured.
		return ProUtils.findArrayValue(field, fields);
	}
	
	/**
	 * 
	 * <pre>
	 * SEARCH_INDEX_SETS 배열에 해당 정보를 세팅한다.
	 * </pre>
	 * @param indexName 인덱스명
	 * @param target 번호
	 * @param value 내용
	 * @return
	 */
	public boolean setFieldValue(String indexName, int target, String value) {
		
		// Unknown names warn and return false; otherwise the column is overwritten in place, which
		// changes every later searchRequest for that index.
		int idx = getIndexIdx(indexName);
		if(idx == -1) {
			appendWARN("[WARNING] [setFieldValue] ["+indexName+"]"+" Index name is not exist");
			return false;
		}
		psProperties.SEARCH_INDEX_SETS[idx][target] = value;
		return true;
	}
	/**
	 * 
	 * <pre>
	 * 인덱스명과 SEARCH_INDEX_SETS 배열에 인덱스명 을  매칭 시켜준다.
	 * </pre>
	 * @param indexName
	 * @return
	 */
	public int getIndexIdx(String indexName) {
		
		// Linear, case-sensitive scan in which the first match wins; searchRequest and
		// setFieldValue rely on row positions in SEARCH_INDEX_SETS matching positions in
		// INDEX_LIST.
		for(int idx=0;idx<ProSearchProperties.INDEX_LIST.length;idx++) {
			if(ProSearchProperties.INDEX_LIST[idx].equals(indexName)) {
				return idx;
			}
		}
		return -1;
	}
	/**
	 * 
	 * <pre>
	 * 해당 인덱스의 Field값을 얻어 온다.
	 * </pre>
	 * @param type
	 * 0. KEY
	 * 1.TYPE
	 * 3.SEARCH_FIELD
	 * 4.INCLUDE_FIELD
	 * 5.EXCLUDE_FIELD
	 * 6.HIGHLIGHT_FIELD
	 * 7.PAGE_INFO
	 * 8.SORT_FIELD
	 * 9. NESTED_SEARCH_FIELD
	 * 11. INDEX_VIEW
	 * @param name - 인덱스명
	 * @return
	 */
	public String getFieldValue(int type, String name) {
		
		// Matches on the INDEX_NAME column of each row rather than on INDEX_LIST, and returns ""
		// when no row matches.
		for(int idx=0;idx<psProperties.SEARCH_INDEX_SETS.length;idx++) {
			if(psProperties.SEARCH_INDEX_SETS[idx][ProSearchProperties.INDEX_NAME].equals(name)) {
				return psProperties.SEARCH_INDEX_SETS[idx][type];
			}
		}
		return "";
	}
	/**
	 * 
	 * @param indexName
	 * @return
	 */
	public SearchRequest searchRequest(String indexName, List<HashMap<String, Object>> matchList) {
		
		String strPageField = "";
		String[] pageInfo;
		// For an unknown index this is "", but indexIdx is then -1 and the method returns null
		// before the type is used.
		String type = getFieldValue(ProSearchProperties.TYPE_NAME, indexName);
		
		int indexIdx = getIndexIdx(indexName);
		
		appendDebug("Index : "+indexName+" / idx : "+indexIdx);
		// The && short-circuits, so checkSearchField never receives -1 as a row.
		boolean checkSeachField = indexIdx!= -1 && checkSearchField(indexIdx, ProSearchProperties.SEARCH_FIELD, "SEARCH_FIELD");
		boolean checkViewField = indexIdx!= -1 && checkSearchField(indexIdx, ProSearchProperties.INCLUDE_FIELD, "INCLUDE_FIELD");
		appendDebug("checkSeachField : "+checkSeachField);
		appendDebug("checkViewField : "+checkViewField);
		
		if( indexIdx!= -1 && checkSeachField && checkViewField) {
			
			SearchSourceBuilder searchBuilder = new SearchSourceBuilder();
		
			// String.split on an empty column yields a one-element array holding "".
			String[] includeFields = psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.INCLUDE_FIELD].split(",");
			String[] excludeFields = psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.EXCLUDE_FIELD].split(",");
			
			appendDebug("SEARCH_FIELD : " + psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.SEARCH_FIELD]);
			appendDebug("INCLUDE_FIELD : " + psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.INCLUDE_FIELD]);
			
			if(
					((includeFields != null) && (excludeFields != null) && (includeFields.length != 0) || (excludeFields.length != 0))
					) {
				
				// Limits each hit's returned _source to the include fields minus the exclude
				// fields.
				searchBuilder.fetchSource(includeFields, excludeFields);
			}
			
			// Nested fields are written as "path.field"; getNestedSimpleQuery groups them by path.
			String[] nestSearchFields = psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.NEST_SEARCH_FIELD].split(",");
			String[] searchFields = psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.SEARCH_FIELD].split(",");
			
			BoolQueryBuilder boolQuery = new BoolQueryBuilder();
			
			//기본검색어
			BoolQueryBuilder searchQuery = new BoolQueryBuilder();
			// With text, every nested path query and the flat simple_query_string become should
			// clauses, so matching any one of them is enough for a hit.
			if("".equals(query)) {
				searchQuery.must(QueryBuilders.matchAllQuery());
			}else {
				// andor 1 selects the AND default operator, so every query term must match within
				// that group of fields.
				List<QueryBuilder> listQuery = getNestedSimpleQuery(nestSearchFields, query, 1);
				QueryBuilder common = setSimpleQuery(searchFields, query, 1);
				if(common!= null) {
					listQuery.add(common);
				}
				for(QueryBuilder qBuild : listQuery) {
					searchQuery.should(qBuild);
				}
			}
			// Wrapping the text query in must keeps it mandatory while the filters are added as a
			// separate must clause.
			boolQuery.must(searchQuery);
			
			//필터
			if(matchList != null && matchList.size()>0) {
				BoolQueryBuilder matchQuery = new BoolQueryBuilder();
				
				for(HashMap<String, Object> match : matchList) {
					String matchtype = match.get("matchtype").toString();
					String key = match.get("key").toString();
					Object value = match.get("value").toString();
					String format = "";
					if(match.get("format")!=null) {
						format = match.get("format").toString();
					}
					// Defaults to 1 when "and" is missing or not an integer; 1 adds the clause as
					// must, and any other number adds it as should.
					int and = 1;
					try {
						and = Integer.parseInt(match.get("and").toString());
					}
					catch(Exception e) {
					}
					QueryBuilder quBuild = null;
					// "=" runs simple_query_string on the key with AND; the "d" variants build the
					// same range bounds as their plain forms, and an unrecognised matchtype leaves
					// the range with no bounds.
					if("=".equals(matchtype)) {
						quBuild = setSimpleQuery(key, value.toString(), 1);
					}
					else {
						RangeQueryBuilder sQuery = QueryBuilders.rangeQuery(key);
						if("gt".equals(matchtype) || "dgt".equals(matchtype)) {
							sQuery.gt(value);
						}
						else if("gte".equals(matchtype) || "dgte".equals(matchtype)) {
							sQuery.gte(value);
						}
						else if("lte".equals(matchtype) || "dlte".equals(matchtype)) {
							sQuery.lte(value);
						}
						else if("lt".equals(matchtype) ||"dlt".equals(matchtype)) {
							sQuery.lt(value);
						}
						// The format applies only to range clauses, for example a date pattern for
						// the value.
						if(format != null && !"".equals(format)) {
							sQuery.format(format);
						}
						quBuild = sQuery;
					}
					
					// In a bool that also holds must clauses, should clauses are optional and only
					// raise the score, because Elasticsearch's minimum_should_match defaults to 0
					// there.
					if(and == 1) {
						matchQuery.must(quBuild);
					}
					else {
						matchQuery.should(quBuild);
					}
				}
				boolQuery.must(matchQuery);	
			}
			
			searchBuilder.query(boolQuery);
			/*PAGE_FIELD*/
			strPageField = psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.PAGE_INFO];
			if(strPageField != null && !"".equals(strPageField)){
				int from = 0;
				int size = 10;
				pageInfo = ProUtils.split(strPageField, ",");
				from = ProUtils.parseInt(pageInfo[0], 0);
				size = ProUtils.parseInt(pageInfo[1], 10);
				searchBuilder.from(from);
				searchBuilder.size(size);
				// Asks Elasticsearch for a scoring explanation on every hit.
				searchBuilder.explain(true);
				appendDebug("PAGE_INFO : " + psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.PAGE_INFO]);
			}
			/*SORT_FIELD*/
			//SORT_FIELD = SCORE/DESC,CREATION_TIME/ASC
			String strSortField = psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.SORT_FIELD];
			if(strSortField != null && !"".equals(strSortField)){
				String _sort = "";
				String _order = "";
				String []arr = {};
				String[] sortFields = ProUtils.split(strSortField, ",");
				for(int idx=0;idx<sortFields.length;idx++) {
					arr = ProUtils.split(sortFields[idx], "/");
					_sort = arr[0];
					_order = "";
					if(arr.length == 1){
						_order = "DESC";
					}else {
						_order = arr[1];
					}
					if("SCORE".equals(_sort) || "RANK".equals(_sort)) {
						searchBuilder.sort(new ScoreSortBuilder().order(SortOrder.DESC));
					}else {
						if("ASC".equals(_order)) {
							searchBuilder.sort(new FieldSortBuilder(_sort).order(SortOrder.ASC));
						}
						else {
							searchBuilder.sort(new FieldSortBuilder(_sort).order(SortOrder.DESC));
						}
					}
				}
				
				appendDebug("SORT_FIELD : " + psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.SORT_FIELD]);
			}
			/*HIGHLIGHT_FIELD*/
			//HIGHLIGHT_FIELD = BODY/15,TITLE/20
			String[] highlightFields = {};
			String strHighlightFields = psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.HIGHLIGHT_FIELD];
			if(strHighlightFields != null && !"".equals(strHighlightFields)){
				HighlightBuilder highlighter;
				highlightFields = ProUtils.split(strHighlightFields, ",");
				// Each "/n" suffix becomes that field's fragment size, for example BODY/15 gives
				// 15-character fragments.
				highlighter = getHighlightList(highlightFields);
				searchBuilder.highlighter(highlighter);
				appendDebug("HIGHLIGHT_FIELD : " + psProperties.SEARCH_INDEX_SETS[indexIdx][ProSearchProperties.HIGHLIGHT_FIELD]);
			}
			
			// The mapping type comes from the TYPE_NAME column of the matching row.
			SearchRequest searchRequest = new SearchRequest();
			searchRequest
			        .indices(indexName)
			        .types(type)
			        .source(searchBuilder);
			return searchRequest;
		}
		return null;
	}
	
	/**
	 * 엘라스틱 Get 방식의 Connection 구현.
	 * @return
	 */
	public boolean isConnect(String strUrl) {		
		// Sends a plain GET to strUrl and returns true only on HTTP 200; any other status or any
		// exception gives false, and finally disconnects on every path.
		boolean isRet =false;
		URL url; 		
		
		appendDebug("ElasticSearch Connection Start");		
		appendDebug("ElasticSearch Url : " + strUrl);
		
		HttpURLConnection urlConn =null ;       
		try {
			url = new URL(strUrl);
			urlConn = (HttpURLConnection) url.openConnection();
	        urlConn.connect(); 
	        if (200 == urlConn.getResponseCode()) {
	        	return true;
	        }else {
	        	appendDebug("[INFO] ElasticSearch Connection Ok" );
				return isRet;	
	        }
		}catch(Exception e ) {
			appendDebug("[INFO] ElasticSearch Connection Error : [" + e.toString() + "]");
			return isRet;	
		}finally {
			if(urlConn != null) {
				urlConn.disconnect();
			}
		}
	}
	
	/**
	 * 
	 * @param fields
	 * @param query
	 * @param andor
	 * @return
	 */
	public QueryBuilder setSimpleQuery(String fields, String query, int andor) {
		// Splits the comma list and uses the array overload.
		String []fieldList = ProUtils.split(fields, ",");
		return setSimpleQuery(fieldList,query,andor);
	}
	/**
	 * 
	 * @param fields
	 * @param query
	 * @param andor
	 * @return
	 */
	public QueryBuilder setSimpleQuery(String []fields, String query, int andor) {
		
		// Entries are "name/boost" or "name"; for example "TITLE/2.5,BODY" gives TITLE 2.5 and
		// BODY 1.0, an unparsable boost falls back to 1, and a repeated name keeps the last boost.
		Map<String,Float> fieldInfo = new HashMap<>();

		for(String field : fields) {
			if(field.indexOf("/")>-1) {
				String []_field = ProUtils.split(field, "/");
				float boost = 1F;
				try {
					boost = Float.parseFloat(_field[1]);
				}catch(Exception ex) {
					boost =1F;
				}
				fieldInfo.put(_field[0], boost);
			}else {
				fieldInfo.put(field, 1F);
			}
		}
		
		// Only andor 0 gives OR; every other value gives AND.
		Operator op = Operator.AND;
		if(andor == 0) { //OR
			op = Operator.OR;
		}

		QueryBuilder queryBuilder = QueryBuilders.simpleQueryStringQuery(query)
				.fields(fieldInfo).defaultOperator(op);
		return queryBuilder;
	}
	/**
	 * @param path
	 * @param fields
	 * @param query
	 * @param andor
	 * @return
	 */
	public QueryBuilder setNestedSimpleQuery(String path, String fields, String query, int andor) {
		
		String []fieldList = ProUtils.split(fields, ",");
		QueryBuilder sQuery = setSimpleQuery(fieldList , query, andor);
		// ScoreMode.None means matching nested objects add no relevance score to the parent.
		QueryBuilder queryBuilder = QueryBuilders.nestedQuery(path, sQuery,ScoreMode.None);
		return queryBuilder;
	}
	/**
	 * 
	 * @param fieldList
	 * @param query
	 * @param andor
	 * @return
	 */
	public List<QueryBuilder> getNestedSimpleQuery(String []fieldList, String query, int andor){
		
		List<QueryBuilder> listQuery = new ArrayList<>();
		
		// A blank NEST_SEARCH_FIELD column splits to [""], which lands here and yields no nested
		// clauses.
		if(fieldList == null || fieldList.length==0 || fieldList[0].trim().equals("")) {
			return listQuery;
		}
		
		HashMap<String, String> _map = new HashMap<>();
		String []_fieldInfo;
		
		// Groups fields by the text before the first '.'; "author.name/2,author.email,tags.label"
		// gives author mapped to "author.name/2,author.email" and tags mapped to "tags.label".
		for(String _field : fieldList) {
			_fieldInfo = ProUtils.split(_field, ".");
			if(_fieldInfo != null) {
				if(_map.containsKey(_fieldInfo[0])) {
					_map.put(_fieldInfo[0], _map.get(_fieldInfo[0])+","+_field);
				}
				else {
					_map.put(_fieldInfo[0], _field);
				}
			}
		}
		
		// One nested query per path; HashMap order leaves the list order unspecified, which does
		// not matter for the should clauses searchRequest builds.
		for(Map.Entry<String, String> entry : _map.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			
			QueryBuilder sQuery = getSimpleQuery(value, query, andor);
			QueryBuilder queryBuilder = QueryBuilders.nestedQuery(key, sQuery,ScoreMode.None);
			listQuery.add(queryBuilder);
		}
		
		return listQuery;
		
	}

	public QueryBuilder getTermQuery(String field, String query, String spliter) {
		
		// A blank query yields a terms query for the single value "", and any other text is split
		// on commas regardless of spliter.
		if("".equals(query.trim())) {
			return QueryBuilders.termsQuery(field, new String[]{""});
		}
		String []arQuery = ProUtils.split(query,","); 
		// The HashSet drops duplicates and empty pieces, so "a,a,b" gives the terms {a, b}.
		Set<String> filter = new HashSet<>();
		for(String _q : arQuery) {
			if(!(_q==null || _q.equals("")))
				filter.add(_q);
		}
		return QueryBuilders.termsQuery(field, filter);
	}
	
	public QueryBuilder getDateRange(String field, String start, String end,String format){
		
		// A blank start or end leaves that side open, and both bounds are inclusive; a null
		// argument throws at trim().
		RangeQueryBuilder sQuery = QueryBuilders.rangeQuery(field);
		if(!"".equals(start.trim())) {
			sQuery.gte(start);
		}
		if(!"".equals(end.trim())) {
			sQuery.lte(end);
		}
		if(!"".equals(format.trim())) {
			sQuery.format(format);
		}
		return sQuery;
	}
	/**
	 * HighlightBuilder 형태의 구분자 추가
	 * @param searchField
	 * @return
	 */
	public HighlightBuilder getHighlightList(String searchField) {
		// Splits the comma list and uses the array overload.
		String []searchFields = ProUtils.split(searchField, ",");
		return getHighlightList(searchFields);
	}
	/**
	 * HighlightBuilder 형태의 구분자 추가
	 * @param searchField
	 * @return
	 */
	public HighlightBuilder getHighlightList(String[] searchField) {
		
		HighlightBuilder highlightBuilder = new HighlightBuilder();  
		
		for(String sfield : searchField) {
			String []_sInfo;
			// The default size is 150 characters, and a "/n" suffix overrides it for that field.
			int maxSize = 150;
			if(sfield.indexOf("/")>-1) {
				_sInfo = ProUtils.split(sfield, "/");
				sfield = _sInfo[0];
				maxSize = ProUtils.parseInt(_sInfo[1],maxSize);  
			}
			HighlightBuilder.Field highlightField = new HighlightBuilder.Field(sfield);
			highlightField.fragmentSize(maxSize);
			// noMatchSize returns the first maxSize characters of a field even when nothing in it
			// matched.
			highlightField.noMatchSize(maxSize);

			highlightBuilder.field(highlightField);
		}
		// The 3-argument getFieldData rewrites these em tags to b tags.
		highlightBuilder.preTags("<em>");
		highlightBuilder.postTags("</em>");
		highlightBuilder.highlighterType("unified");

		return highlightBuilder;
		
	}
	
	/**
	 * multi 검색 필드(.korean,.exact 필드 수동 추가)
	 * @param searchField
	 * @param mSearchField
	 * @return
	 */
	public String searchFieldExtend(String searchField,String mSearchField) {
		
		// For example, searchField "TITLE,BODY" with mSearchField "TITLE" gives
		// "TITLE,TITLE.korean,TITLE.exact,BODY"; an empty searchField returns "".
		String ret = "";
		
		if("".equals(searchField)) return ret;
		
		StringBuilder sb = new StringBuilder();

		// Surrounding commas make only whole names match, so "TITLE" does not match "SUBTITLE".
		mSearchField = ","+mSearchField+",";
		String[] appSearch = ProUtils.split(searchField, ",");

		
		for(String _search : appSearch) {
			if(sb.length()!=0) {
				sb.append(",");
			}
			if (mSearchField.indexOf(","+_search+",")>-1) {
				sb.append(_search);
				sb.append(",");				
				sb.append(_search+".korean");
				sb.append(",");	
				sb.append(_search+".exact");
			}
			else {
				sb.append(_search);
			}
		}
		ret = sb.toString();
		sb.setLength(0);
		return ret;
	}
	
	/**
	 * 
	 * @param idx
	 * @return
	 * @throws Exception
	 */
	public boolean setResultField(int idx) throws Exception{
		
		String resultFields;
		String []resultFieldList;
		
		boolean ret = true;
		
		// Returns false with a warning when the INCLUDE_FIELD column of row idx splits into no
		// names, and true otherwise.
		resultFields = psProperties.SEARCH_INDEX_SETS[idx][ProSearchProperties.INCLUDE_FIELD];
		resultFieldList = ProUtils.split(resultFields, ",");
		if(resultFieldList.length < 1 ) {
			appendWARN("[setResultField] ["+resultFields+"] RESULT_FIELD should be defined.");
			return false;
		}
		
		return ret;
	}
	/**
	 * 
	 * @param index
	 * @return
	 */
	public String getResultField(String index) {
		// Found through the INDEX_NAME column, so an unknown index gives "".
		return getFieldValue(ProSearchProperties.INCLUDE_FIELD, index);
	}
	/**
	 * 
	 * @param index
	 * @return
	 */
	public String getSearchField(String index) {
		return getFieldValue(ProSearchProperties.SEARCH_FIELD, index);
	}
	/**
	 * 
	 * @param fields
	 * @param query
	 * @param andor
	 * @return
	 */
	public QueryBuilder getSimpleQuery(String fields, String query, int andor) {
		// Parses "name/boost" lists as setSimpleQuery does, but an empty fields string returns
		// null.
		Map<String,Float> fieldInfo = new HashMap<>();
		if("".equals(fields)) return null;
		
		String arField[] = ProUtils.split(fields, ",");
		for(String af : arField) {
			if(af.indexOf("/")>-1) {
				String []_field = ProUtils.split(af, "/");
				float boost = 1F;
				try {
					boost = Float.parseFloat(_field[1]);
				}catch(Exception ex) {
					boost=1F;
				}
				fieldInfo.put(_field[0], boost);
			}else {
				fieldInfo.put(af, 1F);
			}
		}
		
		Operator op = Operator.AND;
		if(andor == 0) { //OR
			op = Operator.OR;
		}
		
		QueryBuilder queryBuilder = QueryBuilders.simpleQueryStringQuery(query)
				.fields(fieldInfo).defaultOperator(op);
		return queryBuilder;
	}
	
	/**
	 * 
	 * @param field
	 * @param query
	 * @param andor
	 * @return
	 */
	public QueryBuilder getNSimpleQuery(String field, String query, int andor) {
		// The path is the text before the first '.', for example "author" for "author.name".
		String []_fieldInfo = ProUtils.split(field, ".");
		String path = _fieldInfo[0];
		return getNestedSimpleQuery(path, field, query, andor);
	}
	/**
	 * 
	 * @param path
	 * @param fields
	 * @param query
	 * @param andor
	 * @return
	 */
	public QueryBuilder getNestedSimpleQuery(String path, String fields, String query, int andor) {
		QueryBuilder sQuery = getSimpleQuery(fields, query, andor);
		// ScoreMode.Total sums the scores of matching nested objects into the parent, unlike the
		// None mode in the list variant.
		QueryBuilder queryBuilder = QueryBuilders.nestedQuery(path, sQuery,ScoreMode.Total);
		return queryBuilder;
	}
	
	public SearchResponse search(SearchRequest searchRequest) {
		
		// Needs client set by connection(), because this method does not connect; an IOException
		// is recorded and null returned.
		SearchResponse searchResponse = null;
		try {
			searchResponse = client.search(searchRequest, RequestOptions.DEFAULT);
		} catch (IOException e) {
			appendERROR("[search]"+e.getMessage());
		}
		return searchResponse;
	}
	
	public MultiSearchResponse msearch(MultiSearchRequest searchRequest) {
		
		// Needs a connected client; an IOException is recorded and null returned.
		MultiSearchResponse searchResponse = null;
		try {
			searchResponse = client.msearch(searchRequest, RequestOptions.DEFAULT);
		} catch (IOException e) {
			appendERROR("[msearch]"+e.getMessage());
		}
		return searchResponse;
	}
	
	public boolean msearch() {
		// Connects first when needed, and any exception is recorded and gives false while
		// multiSearchResponse keeps its earlier value.
		try {
			if(this.client == null) {
				connection();
			}
			multiSearchResponse = client.msearch(multiSearchRequest, RequestOptions.DEFAULT);
			return true;
		} catch (Exception e) {
			appendERROR("[msearch]"+e.getMessage());
		}
		return false;
	}
	
	/**
	 * Adds And Criteria [term1 AND term2 ...]
	 * 
	 * @param fieldName
	 * @param fieldValue
	 * @param clean
	 */
	protected void and(String fieldName, Object fieldValue, boolean clean) {		
		// The name is trimmed, and each field's values go into a HashSet, so repeats collapse;
		// createQuery turns each set into one terms must clause.
		fieldName = fieldName.trim();
		if (searchTerms == null)
			searchTerms = new HashMap<String, Set<Object>>();		
		Set<Object> termValues = searchTerms.get(fieldName);
		if (termValues == null) {
			termValues = new HashSet<Object>();
			searchTerms.put(fieldName, termValues);
		}		
		termValues.add(fieldValue);
	}
	
	/**
	 * 결과뷰 리턴
	 */
	public String getIndexViewName(String index) {
		// Read from the INDEX_VIEW_NAME column of the row whose INDEX_NAME matches, with "" for no
		// match.
		return getFieldValue(ProSearchProperties.INDEX_VIEW_NAME,index);
	}
	
	/**
	 * multi search 객체 getter
	 * @return
	 */
	public MultiSearchRequest getMultiSearchRequest() {
		return multiSearchRequest;
	}
	/**
	 * multi search 결과 객체 getter
	 * @return
	 */
	public MultiSearchResponse getMultiSearchResponse() {
		return multiSearchResponse;
	}
	/**
	 * 멀티 검색결과에서 응답 결과중에서.(인덱스가 한개일경우.)
	 * 0번째의 결과 카운트를 얻어오는 함수
	 * @param indexIdx
	 * @return
	 */
	public long getHitsCount(int indexIdx){
		// Counts the hits in the returned page, which is at most the page size rather than the
		// total, and returns -1 with no response or a failed item; indexIdx is a position in the
		// request list.
		long ret = -1;
		if(multiSearchResponse != null) {
			
			MultiSearchResponse.Item item =  multiSearchResponse.getResponses()[indexIdx];
			if(!item.isFailure()) {
				SearchHit[] hits = item.getResponse().getHits().getHits();	
				ret =  hits.length;
			}
			appendDebug("RET==="+ret);
		}
		return ret;
	}
	/**
	 * 멀티 검색결과에서 응답 결과중에서.(인덱스가 한개일경우.)
	 * 0번째의 결과 카운트를 얻어오는 함수
	 * @param indexIdx
	 * @return
	 */
	public long getTotalHitsCount(int indexIdx){
		// Uses the total hit count Elasticsearch reports for the item, and -1 with no response or
		// a failed item.
		long ret = -1;
		if(multiSearchResponse != null) {
			
			MultiSearchResponse.Item item =  multiSearchResponse.getResponses()[indexIdx];
			if(!item.isFailure()) {		
				ret = item.getResponse().getHits().getTotalHits();
			}
			appendDebug("RET="+ret);
		}
		return ret;
	}
	/**
	 * 멀티 검색결과에서 응답 결과중에서.(인덱스가 한개일경우.)
	 * 0번째의 결과 카운트를 얻어오는 함수
	 * @param indexName
	 * @return
	 */
	public long getTotalHitsCount(String indexName){
		long ret = -1;
		int indexIdx = -1;
		// Response items follow the order of the requests, so the last request for this index
		// gives its position. An index that was not searched keeps -1.
		List<SearchRequest> requests = multiSearchRequest.requests();
		for(int idx=0;idx<requests.size();idx++) {
			if(requests.get(idx) != null && indexName.equals(requests.get(idx).indices()[0])) {
				indexIdx = idx;
			}
		}
		appendDebug("indexIdx="+indexIdx);
		if(multiSearchResponse != null && indexIdx != -1) {
			MultiSearchResponse.Item item =  multiSearchResponse.getResponses()[indexIdx];
			
			if(!item.isFailure()) {		
				ret = item.getResponse().getHits().getTotalHits();
			}
			appendDebug("RET="+item.isFailure());
		}
		return ret;
	}
	
	/***************************************************************
     *
     *  PARAM 1 : Hit (SearchResponse에서의 Hit 값)
     *  PARAM 2 : String (얻고자 하는 필드명)
     *  PARAM 3 : Object (얻고자 하는 필드가 없을때 기본값)
     *  PARAM 4 : boolean(하이라이트 사용 여부)
     *
     ***********************************************************/
    public String getFieldData(SearchHit hit,String field, Object def, boolean isHL) {
        // With isHL, the first highlight fragment wins; otherwise the source value or def is used,
        // and String.valueOf makes a null def or null value come out as "null".
        Map<String, Object> map = hit.getSourceAsMap();

        String _ret = null;
        
        if(isHL) {
            Map<String, HighlightField> _highMap = hit.getHighlightFields();
            HighlightField hlObj  = _highMap.get(field);
            
            if( hlObj != null){
            	Text[] fragments = hlObj.getFragments();
            	if(fragments!=null && fragments.length>0){
            		_ret = fragments[0].toString();
            	}
            	else {
            		_ret = String.valueOf(map.getOrDefault(field,def));
            	}
            }
            else {
            	_ret = String.valueOf(map.getOrDefault(field,def));
            }
        }
        else {
        	_ret = String.valueOf(map.getOrDefault(field,def));
        }
        
        return _ret;
    }
    
    public String getFieldData(SearchHit hit,String field, Object def) {
        // Always prefers the first highlight fragment, then swaps em tags for b tags, which also
        // rewrites any literal em tags in source text.
        Map<String, Object> map = hit.getSourceAsMap();

        String _ret = null;
        Map<String, HighlightField> _highMap = hit.getHighlightFields();
        HighlightField hlObj  = _highMap.get(field);
        
        if( hlObj != null){
        	Text[] fragments = hlObj.getFragments();
        	if(fragments!=null && fragments.length>0){
        		_ret = fragments[0].toString();
        	}
        	else {
        		_ret = String.valueOf(map.getOrDefault(field,def));
        	}
        }
        else {
        	_ret = String.valueOf(map.getOrDefault(field,def));
        }
		_ret = ProUtils.replace(_ret, "<em>", "<b>");
		_ret = ProUtils.replace(_ret, "</em>", "</b>");
        
        return _ret;
    }
    
    
	
	/*************************************************** private *************************************************/
	
	/**
	 * Creates Lucene Query after processing the passed Java object(s)/Terms
	 */
	@SuppressWarnings("unused")
	private void createQuery() {
		
		// Stays match_all unless at least one of searchTerms, notSearchTerms or dateRanges is
		// non-null, in which case it becomes the shared bool query.
		queryBuilder = new MatchAllQueryBuilder();
		
		BoolQueryBuilder booleanQuery = new BoolQueryBuilder();
		// Process AND terms
		if (searchTerms != null) {
			for (Map.Entry<String, Set<Object>> entry : searchTerms.entrySet()) {
				Set<Object> values = entry.getValue();
				// A single value gives a terms query with that value, while several values must be
				// Strings, since toArray into String[] throws ArrayStoreException otherwise.
				if (values.size() == 1)
					booleanQuery.must(new TermsQueryBuilder(entry.getKey(), values.iterator().next()));
				else
					booleanQuery.must(new TermsQueryBuilder(entry.getKey(), values.toArray(new String[values.size()])));
			}
			queryBuilder = booleanQuery;
		}
		if (notSearchTerms != null) {
			for (Map.Entry<String, Set<Object>> entry : notSearchTerms.entrySet()) {
				Set<Object> values = entry.getValue();
				if (values.size() == 1)
					booleanQuery.mustNot(new TermsQueryBuilder(entry.getKey(), values.iterator().next()));
				else
					booleanQuery.mustNot(new TermsQueryBuilder(entry.getKey(), values.toArray(new String[values.size()])));
			}
			queryBuilder = booleanQuery;
		}
		if (dateRanges != null) {

			for (DateRange dr : dateRanges) {
				// Each stored DateRange adds a must range clause.
				booleanQuery.must(dr.getQueryBuilder());
			}

			queryBuilder = booleanQuery;
		}
	}
	
	/**
	 * 
	 * @param fieldName
	 * @param fieldValues
	 * @param clean
	 */
	protected void and(String fieldName, Object[] fieldValues, boolean clean) {
		// Adds each element through the single-value and, so a null array throws.
		for (Object v : fieldValues)
			and(fieldName, v, clean);
	}
	
	/**
	 * Adds Between Criteria [dateField BETWEEN startDate AND endDate]
	 * 
	 * @param fieldName
	 * @param startDate
	 * @param endDate
	 */
	protected void and(String fieldName, Date startDate, Date endDate) {
		// DateRange equality uses only the field, so a second range for a field already present is
		// not added and the first one stays.
		fieldName = fieldName.trim();
		if (dateRanges == null)
			dateRanges = new HashSet<DateRange>();
		DateRange dateRange = new DateRange(fieldName, startDate, endDate);
		dateRanges.add(dateRange);
	}
	
	public void appendWARN(String msg) {
		// Nothing is kept unless isDebug is true, and empty messages are skipped.
		if(isDebug && !msg.equals(""))
			warnMsgBuffer.append("[WARN]"+msg+"<br>");
	}
	
	public void appendDebug(String msg) {
		if(isDebug && !msg.equals(""))
			debugMsgBuffer.append("[DEBUG] "+msg+"<br>");
	}
	
	public void appendERROR(String msg) {
		// Kept whatever isDebug is, and empty messages are skipped.
		if(!msg.equals(""))
			errorMsgBuffer.append("[ERROR] "+msg+"<br>");
	}
	
	public String printDebug() {
		// Non-empty output is padded with a line break on each side, and an empty buffer returns
		// "".
		if(!debugMsgBuffer.toString().equals(""))
			return "<br>"+debugMsgBuffer.toString()+"<br>";
		else
			return debugMsgBuffer.toString();	
	}
	
	/*************************** Connection ******************************/
	
	private String HOST = ProSearchProperties.ES_SEARCH_IP;
	/**
	 * Host and port are copied from ProSearchProperties when the instance is built.
	 */
	private int PORT = ProSearchProperties.ES_SEARCH_PORT;
	
	/**
	 * Builds a new high-level client over one plain-HTTP host on every call, with callers on the
	 * same instance serialised; no request is sent, so reachability is not tested here.
	 */
	public synchronized boolean connection() {
		boolean isRet =false;
		List<HttpHost> hostList = new ArrayList<HttpHost>();
		
		hostList.add(new HttpHost(HOST, PORT, "http"));
		
		RestClientBuilder builder = RestClient.builder(hostList.toArray(new HttpHost[hostList.size()]));
		client = new RestHighLevelClient(builder);
		
		
		if(client!=null) {
			isRet = true;
		}
				
		appendDebug("ElasticSearch Connection Success : " + isRet);
		return isRet;		
	}
	
	public synchronized void close() {
		// client is set to null only after a successful close, and on IOException the error is
		// recorded and client stays set.
		try {
			if(client !=null) {
				client.close();
				client = null;
			}
		} catch (IOException e) {
			appendERROR(e.getMessage());
		}
	}
	
	public String writePage(int startCount ,int totalCount,int viewListCount,int bundleCount){

        StringBuffer sbRet = new StringBuffer();

        ProPerPage proPage = getPageAnchor(startCount,  totalCount,  viewListCount,  bundleCount);
        
        // ProPerPage values of -1 disable the link; otherwise the previous link jumps to the first
        // offset of the previous bundle.
        if(proPage.getFirstPage() != -1){
        	sbRet.append("<a class=\"pre\" href=\"#none\" onClick=\"javascript:doPaging('"+proPage.getBundleBefore() +"');\" title=\"Previous Page\">&lt;&lt;</a>");
    	}else{
    		sbRet.append("<a class=\"pre\" href=\"#none\" title=\"Previous Page\">&lt;&lt;</a>");
    	}
    	int pageCount = proPage.getPageCount();
    	String pages[][] = proPage.getPages();
    	
    	// pageCount equals the number of filled page slots, and those are contiguous from 0, so
    	// the loop reads only filled entries.
    	for(int i=0; i<pageCount && i<pages.length;i++){
    		
    		// "-1" in the offset slot marks the current page, which is rendered bold without a
    		// link.
    		if(pages[i][1].equals("-1")){
    			sbRet.append("<strong>"+pages[i][0]+"</strong>");
    		}else{	    				
    			sbRet.append("<a href=\"#none\" onClick=\"javascript:doPaging('"+pages[i][1]+"');\" title=\"Paging\"> "+pages[i][0]+" </a>");
    		}
    	}
    	
    	if(proPage.getBundleNext() != -1){
    		sbRet.append("<a class=\"next\" href=\"#none\" onClick=\"javascript:doPaging('"+proPage.getBundleNext()+"')\" title=\"Next Page\">&gt;&gt;</a>");
    	}else{
    		sbRet.append("<a class=\"next\" href=\"#none\" title=\"Next Page\">&gt;&gt;</a>");
    	}
    	
    	return sbRet.toString();
	}
	
	public ProPerPage getPageAnchor(int startNum, int totalcount, int resultCnt , int anchorScale){
		
		ProPerPage proPage = new ProPerPage();
		
		// With no hits the ProPerPage is returned with no fields set.
		if(totalcount ==0) return proPage;
		
		// Worked example with startNum 40, totalcount 95, resultCnt 10 and anchorScale 5. The
		// bundle is 40/50 = 0 and the page total is 9, plus 1 for the 5-hit remainder, giving 10.
		// before is 30 and next is 50. bundleNext is 50 because 5 < 10. lastPage is 90. The pages
		// are 1..5, and page 5 is current. A resultCnt or anchorScale of 0 throws
		// ArithmeticException here.
		int curBundleNum = startNum / (resultCnt*anchorScale);//현재 묶음번호
		int totalPageCnt = totalcount / resultCnt;
		
		if( (totalcount % resultCnt) >0 ){
			totalPageCnt++; // 총 페이지 번호
		}

		proPage.setTotalPgCount(totalPageCnt);
		
		if(startNum >0){
			int beforePg = startNum - resultCnt;
			proPage.setBefore(beforePg);
		}
		
		if( (startNum+resultCnt) < totalcount ){
			int nextPg = (startNum+resultCnt);
			proPage.setNext(nextPg);
		}
		
		// For startNum 60, resultCnt 10 and anchorScale 5, the bundle is 1, bundleBefore is 0 and
		// bundleNext is 100.
		int bundleBeforePg = (curBundleNum-1)*resultCnt*anchorScale;
		if(curBundleNum>0){
			proPage.setBundleBefore(bundleBeforePg);	
		}
		
		int bundleNextPg = (1+curBundleNum)*anchorScale*resultCnt;
		if(totalPageCnt >= anchorScale &&  ( (curBundleNum+1)*anchorScale ) < totalPageCnt ){
			proPage.setBundleNext(bundleNextPg);
		}
		
		// firstPage is set only beyond the first bundle, and writePage uses it to enable the
		// previous-bundle link.
		if(startNum != 0 && curBundleNum != 0){
			proPage.setFirstPage(0);
		}

		// The offset of the last page, for example 90 for 10 pages of 10.
		int lastPage = resultCnt*totalPageCnt-resultCnt;

		if(totalPageCnt >= anchorScale && ( (curBundleNum+1)*anchorScale ) < totalPageCnt ){
			proPage.setLastPage(lastPage);
		}
		
		int pageCount = 1;

		// Slots whose offset reaches totalcount stay null; with 23 hits, resultCnt 10 and
		// anchorScale 5, slots 0 to 2 are filled and pageCount ends at 3.
		String [][] pages = new String [anchorScale][2];
		
		for( int i = 0; i < anchorScale; i++ ){
			
			int startCnt = ( ((curBundleNum*anchorScale)+i) * resultCnt);
			int pageNum = (curBundleNum*anchorScale)+i+1;
			
			if( startCnt < totalcount ){
				// When startNum is not a multiple of resultCnt, such as 15, no slot is marked
				// current.
				if( startCnt != startNum){
					pages[i][0] = Integer.toString(pageNum);
					pages[i][1] = Integer.toString(startCnt);
				}else{
					pages[i][0] = Integer.toString(pageNum);
					pages[i][1] = "-1";
					proPage.setCurPageNumber(pageNum);
				}
				proPage.setPageCount(pageCount);
				pageCount++;
			}
		}
		proPage.setPages(pages);
		
		return proPage;
	}
	
	/**
	 * An object encapsulating a searched date range
	 */
	public class DateRange {

		/**
		 * Equality and hashing use this field alone.
		 */
		private String field = null;
		private Date startDate = null;
		private Date endDate = null;

		DateRange(String field, Date start, Date end) {
			this.field = field;
			this.startDate = start;
			this.endDate = end;
		}

		/**
		 * Bounds are epoch milliseconds, and from/to are inclusive by default; a null date leaves
		 * that side open.
		 */
		QueryBuilder getQueryBuilder() {
			RangeQueryBuilder rqb = new RangeQueryBuilder(field);
			if (startDate != null)
				rqb.from(startDate.getTime());
			if (endDate != null)
				rqb.to(endDate.getTime());
			return rqb;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof PROSearch.DateRange)
				return ((PROSearch.DateRange) obj).field.equals(field);
			return false;
		}

		@Override
		public int hashCode() {
			return field.hashCode();
		}
	}

	/**
	 * An object encapsulating a collection of Field Values for a given Field
	 */
	private static final class ValueGroup {
		
		private String field = null;
		private Object[] values = null;

		/**
		 * Varargs let callers pass values one by one or as an array, and the array reference is
		 * stored as passed.
		 */
		ValueGroup(String field, Object... values) {
			this.field = field;
			this.values = values;
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof PROSearch.DateRange)
				return ((PROSearch.DateRange) obj).field.equals(field);
			return false;
		}

		@Override
		public int hashCode() {
			// Hashes on field alone, so a null field throws NullPointerException here.
			return field.hashCode();
		}
	}

}
