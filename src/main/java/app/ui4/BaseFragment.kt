package app.ui4

import androidx.fragment.app.Fragment
import base.BasePresenter

/** Fragment base: back handling for the host, and presenters bound to this fragment's context. */
abstract class BaseFragment : Fragment(), BasePresenter.IView {

    private val presenters = mutableListOf<BasePresenter>()

    fun bindPresenter(presenter: BasePresenter) {
        presenter.attachView(this)
        presenters.add(presenter)
    }

    /** The host forwards back presses here. */
    open fun onBackPressed() {}

    override fun onDestroy() {
        presenters.forEach { it.detachView() }
        presenters.clear()
        super.onDestroy()
    }
}
