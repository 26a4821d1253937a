/*
 * Holds the latest attenuation for the screen: one MutableLiveData sits under two fields, a
 * writable one that updaters set and a read-only LiveData view for observers.
 */
package app.presentation;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import checks.NullChecks;

import domain.CalculateAttenuation;

public final class AttenuationViewModel extends ViewModel {
    public final CalculateAttenuation calculator;
    public MutableLiveData<Float> mutableAttenuation;
    public final LiveData<Float> attenuation;

    public AttenuationViewModel(CalculateAttenuation calculateAttenuation) {
        NullChecks.checkParameter(calculateAttenuation, "calculateAttenuation");
        this.calculator = calculateAttenuation;
        MutableLiveData mutableAttenuation = new MutableLiveData();
        this.mutableAttenuation = mutableAttenuation;
        this.attenuation = mutableAttenuation;
        // Null means no value yet, the same state AttenuationUpdater writes for empty or
        // unparsable input.
        mutableAttenuation.setValue(null);
    }
}
