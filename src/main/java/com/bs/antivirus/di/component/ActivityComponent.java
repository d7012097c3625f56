package com.bs.antivirus.di.component;

import dagger.Subcomponent;

@Subcomponent
public interface ActivityComponent {
}
