/*
 * Wraps Fuel's shared FuelManager in one object that acts as a request factory: get and post are
 * forwarded explicitly, and all other factory calls are delegated to the same instance.
 */
package app.net

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.Request
import com.github.kittinunf.fuel.core.RequestFactory

object HttpRequestProvider : RequestFactory.Convenience by FuelManager.instance {

    private val fuelManager: FuelManager = FuelManager.instance

    override fun get(path: String, parameters: List<Pair<String, Any?>>?): Request {
        return fuelManager.get(path, parameters)
    }

    override fun post(path: String, params: List<Pair<String, Any?>>?): Request {
        return fuelManager.post(path, params);
    }

    /**
     * Never set, so logging stays off.
     */
    private var debugEnabled: Boolean = false;

    /**
     * The lambda is only invoked inside the check, so building the message costs nothing while the
     * flag is false.
     */
    fun logIfDebug(msg: () -> Any?) {
        if (debugEnabled) {
            val message = msg();
            println(message);
        }
    }
}
