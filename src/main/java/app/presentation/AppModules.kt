package app.presentation

import app.domain.AttenuationSolver
import com.appacoustic.android.spldistance.presentation.MainActivity
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // One AttenuationSolver is shared by every consumer.
    single { AttenuationSolver() }
    scope<MainActivity> {
        // Both dependencies come from Koin within the MainActivity scope.
        viewModel { MainViewModel(inputsProvider = get(), attenuationSolver = get()) }
    }
}
