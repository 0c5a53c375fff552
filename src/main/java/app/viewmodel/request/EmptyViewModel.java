/*
 * A final ErrorViewModel that declares no members of its own.
 */
package app.viewmodel.request;

import app.base.ErrorViewModel;

public final class EmptyViewModel extends ErrorViewModel {
}
