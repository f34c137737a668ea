package jp.belviren.abaralib.wizard.common

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * Puts a nav host for the wizard's [graph] into [container] as the primary navigation fragment,
 * on the activity's first creation only (a recreated activity keeps its host).
 */
fun AppCompatActivity.hostWizard(savedInstanceState: Bundle?, container: Int, graph: Int) {
    if (savedInstanceState == null) {
        val host = NavHostFragment.create(graph)
        supportFragmentManager.beginTransaction()
            .replace(container, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
    }
}

/** While the activity is started, its wizard in [container] reaching [endId] ends it with [result]. */
fun AppCompatActivity.finishAtWizardEnd(container: Int, endId: Int, result: Int) {
    val endListener = NavController.OnDestinationChangedListener { _, destination, _ ->
        if (destination.id == endId) {
            setResult(result)
            finish()
        }
    }
    val navController = { (supportFragmentManager.findFragmentById(container) as NavHostFragment).navController }
    lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) = navController().addOnDestinationChangedListener(endListener)
        override fun onStop(owner: LifecycleOwner) = navController().removeOnDestinationChangedListener(endListener)
    })
}
