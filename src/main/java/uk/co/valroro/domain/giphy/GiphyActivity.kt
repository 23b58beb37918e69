/*
 * An activity that only declares a GiphyPresenter field, left unassigned here.
 */
package uk.co.valroro.domain.giphy

import androidx.appcompat.app.AppCompatActivity
import app.main.core.data.layer.repository.giphy.GiphyPresenter

class GiphyActivity : AppCompatActivity() {
    lateinit var giphyPresenter: GiphyPresenter
}
