package uk.co.valroro.disciple.core.service.friendsandfollowings.dto

class FriendsDto
