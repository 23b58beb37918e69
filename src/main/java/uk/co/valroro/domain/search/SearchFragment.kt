package uk.co.valroro.domain.search

import androidx.fragment.app.Fragment

class SearchFragment : Fragment()
