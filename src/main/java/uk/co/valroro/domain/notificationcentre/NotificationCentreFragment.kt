package uk.co.valroro.domain.notificationcentre

import androidx.fragment.app.Fragment

class NotificationCentreFragment : Fragment()
