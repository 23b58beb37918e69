package uk.co.valroro.disciple.core.service.friendaccount.dto

class FriendResponseDto
