package com.syrifen.liblibrary.http.intercept;

import java.util.Map;

/**
 * Des  interceptor rule
 */
public interface HttpInterceptInterface<D> {
	/**
	 * intercept and deal with request params
	 * @return request data
	 */
	Object interceptRequest(Object requestData, Map<String,Object> params, String apiUrl);

	/**
	 * intercept and deal with response data
	 * @return data
	 */
	D interceptResponse(Map<String, Object> responseData, Map<String,Object> params, String apiUrl);

	/**
	 * Rewrite result data,such as consolidation of data structures or secondary filtration of data
	 * @param result result of api
	 */
	Object interceptResult(Object result, Map<String,Object> params, String apiUrl);
}
