/*
 * Adds no fields, requests or overrides to BaseViewModel and only inherits its behaviour.
 */
package com.dalredor.pedigree.viewModel;

import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;

public final class EmptyVM extends BaseViewModel {

}
