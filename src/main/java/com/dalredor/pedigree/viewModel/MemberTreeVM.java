/*
 * Declares no fields, requests or overrides, so it behaves exactly as BaseViewModel.
 */
package com.dalredor.pedigree.viewModel;

import com.dalredor.module.tools.base.view.viewmodel.BaseViewModel;

public final class MemberTreeVM extends BaseViewModel {

}
