/*
 * Concrete, raw-typed ApiResult, so its data is held as Object.
 */
package app.network.async;

public class CallResult extends ApiResult {
}
