/*
 * A reply to creating an avatar; it carries no fields read here.
 */
package uk.co.valroro.disciple.core.service.account.dto

class CreateAvatarResponseDto
