package app.presentation

import com.appacoustic.android.spldistance.presentation.MainActivity
import domain.CalculateAttenuation
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val appModule = module {
    // One CalculateAttenuation is shared by every consumer.
    single { AttenuationDefinition.INSTANCE.invoke(this, it) as CalculateAttenuation }
    scope<MainActivity> {
        // The calculator comes from Koin within the MainActivity scope.
        viewModel { ViewModelDefinition.INSTANCE.invoke(this, it) as AttenuationViewModel }
    }
}
