package uk.co.valroro.domain.livechat

import androidx.appcompat.app.AppCompatActivity

class ArtistBroadcastActivity2 : AppCompatActivity()
