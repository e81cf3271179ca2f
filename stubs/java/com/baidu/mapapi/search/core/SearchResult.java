// Stand-in for the Baidu map SDK's SearchResult.
package com.baidu.mapapi.search.core;

/**
 * Stand-in for the Baidu map SDK's SearchResult: the outcome code shared by geocoding and route
 * search results.
 */
public class SearchResult {
	public enum ERRORNO {
		/**
		 * Three codes only; the real ERRORNO has others as well, such as NETWORK_ERROR.
		 */
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR
	}

	public ERRORNO error;

	protected SearchResult(ERRORNO error) {
		this.error = error;
	}
}
