package app.net

import com.github.kittinunf.fuel.core.FuelManager
import com.github.kittinunf.fuel.core.n_2
import com.github.kittinunf.fuel.core.p_2

object HttpRequestProvider : p_2 {

    private val fuelManager: FuelManager = FuelManager.instance

    override fun a(path: String, parameters: List<Pair<String, Any?>>?): n_2 {
        return fuelManager.a(path, parameters)
    }

    override fun b(path: String, params: List<Pair<String, Any?>>?): n_2 {
        return fuelManager.b(path, params);
    }

    /**
     * Nothing shown here sets this, so logging stays off.
     */
    private var debugEnabled: Boolean = false;

    /**
     * The message lambda runs only when debugEnabled is true, so building the text costs nothing
     * otherwise.
     */
    fun logIfDebug(msg: () -> Any?) {
        if (debugEnabled) {
            val message = msg();
            println(message);
        }
    }
}
